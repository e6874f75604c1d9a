/*
 * Holds a pile's cards, codes and end cards; toString shows the card count, or the top card when
 * the list is null or empty.
 */
package cards;

import java.util.ArrayList;

import com.badlogic.gdx.math.Vector2;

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
        return label + "  " + suitCode + rankCode + "   " + ((cards == null || cards.size() <= 0) ? topCard : cards.size());
    }
}
