package cards;

import java.util.ArrayList;

import com.badlogic.gdx.math.Vector2;

/**
 * One undoable move: its kind ("pick", "pickset", "pickdrag" or "card"), where the cards came
 * from, and the card turned face up by the move, if any.
 */
public class UndoRecord {
    public String type;
    public Vector2 pos = new Vector2();
    public CardImage card;
    public ArrayList<CardImage> cards;
    public byte fromI;
    public byte fromJ;
    public CardImage revealed;

    @Override
    public String toString() {
        // fromI and fromJ are joined with no separator, so (1, 12) and (11, 2) both print as 112.
        return type + " from " + fromI + fromJ + " at " + pos + " card " + card + " cards " + cards + " revealed " + revealed;
    }
}
