package cards;

import java.util.ArrayList;

import com.badlogic.gdx.math.Vector2;

/**
 * Pile of card actors with separate references to its bottom and top cards.
 */
public class CardPile {
    public ArrayList<CardImage> cards;
    public Vector2 model = new Vector2();
    public byte rankCode;
    public byte suitCode;
    public String label;
    public CardImage bottomCard;
    public CardImage topCard;

    @Override
    public String toString() {
        String pileLabel = this.label;
        byte suit = this.suitCode;
        byte rank = this.rankCode;
        ArrayList<CardImage> pileCards = this.cards;
        // An empty or null card list shows the top card; otherwise it shows the card count.
        return pileLabel + "  " + suit + rank + "   " + ((pileCards == null || pileCards.size() <= 0) ? this.topCard : Integer.valueOf(this.cards.size()));
    }
}
