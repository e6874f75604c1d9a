/*
 * A scene2d image for one playing card that adds itself to the given group when built and works
 * out its rank, suit and colour from a single card index. Face and back drawables are swapped in
 * later from textures already held by the game's shared asset manager, and toString gives a debug
 * line.
 */
package cards;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

import com.badlogic.gdx.graphics.Texture;

import app.cardgame.CardGame;

public class CardImage extends Image {
    public boolean faceUp;
    public String displayName;
    public int cardIndex;
    public int rank;
    public int stackPos;
    public byte suit;
    public String textureName;
    public boolean isBlack;
    public byte indexI;
    public byte indexJ;
    public float posX;
    public float posY;

    public CardImage(Texture texture, Group group, int cardIndex, float x, float y, float width, float height, Touchable touchable, String textureName) {
        super(texture);
        setX(x);
        setY(y);
        setSize(width, height);
        setScale(1.0f);
        setTouchable(touchable);
        setOrigin(getWidth() / 2.0f, getHeight() / 2.0f);
        group.addActor(this);
        posX = x;
        posY = y;
        this.cardIndex = cardIndex;
        // The index packs suit*13+rank: index 27 gives rank 1 (shown as "2") and suit 2, which
        // suitName calls club.
        rank = cardIndex % 13;
        this.suit = (byte) (cardIndex / 13);
        // Even suit codes are spade and club in suitName, so they count as black.
        this.isBlack = suit % 2 == 0;
        // -1 means the card has no stack position yet.
        this.stackPos = -1;
        this.textureName = textureName;
        this.displayName = textureName;
    }

    public String suitName(byte suit) {
        return suit == 0 ? "spade" : suit == 1 ? "heart" : suit == 2 ? "club" : "diamond";
    }

    public void loadFaceDrawable() {
        // The path is the resource directory plus the raw index, so index 27 needs "27.png"
        // already loaded.
        setDrawable(new SpriteDrawable(new Sprite(WidgetFactory.loadGameTexture(CardGame.resourceDir + cardIndex + ".png"))));
    }

    public void loadBackDrawable() {
        Texture back = WidgetFactory.loadGameTexture(CardGame.resourceDir + CardGame.cardBackName);
        setDrawable(new SpriteDrawable(new Sprite(back)));
    }

    public String rankName(int rankIndex) {
        // Ranks 1 to 9 print as the index plus one, so 9 gives "10".
        return rankIndex == 0 ? "A" : rankIndex == 12 ? "K" : rankIndex == 11 ? "Q" : rankIndex == 10 ? "J" : "" + (rankIndex + 1);
    }

    @Override
    public String toString() {
        return "[ ij " + indexI + indexJ + " crd " + rankName(rank) + " prnt " + suit + "-" + suitName(suit) + " newnm " + displayName + " isblack " + isBlack;
    }
}
