package app.loading;

import static app.cardgame.CardGame.backgroundName;
import static app.cardgame.CardGame.captionFont;
import static app.cardgame.CardGame.cardBackName;
import static app.cardgame.CardGame.cardHeight;
import static app.cardgame.CardGame.cardWidth;
import static app.cardgame.CardGame.difficulty;
import static app.cardgame.CardGame.errorSound;
import static app.cardgame.CardGame.offsetX;
import static app.cardgame.CardGame.offsetY;
import static app.cardgame.CardGame.overlayStage;
import static app.cardgame.CardGame.paddingX;
import static app.cardgame.CardGame.paddingY;
import static app.cardgame.CardGame.passSound;
import static app.cardgame.CardGame.pickupSound;
import static app.cardgame.CardGame.backSound;
import static app.cardgame.CardGame.referenceHeight;
import static app.cardgame.CardGame.referenceWidth;
import static app.cardgame.CardGame.resourceDir;
import static app.cardgame.CardGame.scaleFactor;
import static app.cardgame.CardGame.shuffleSound;
import static app.cardgame.CardGame.slotCount;
import static app.cardgame.CardGame.soundEnabled;
import static app.cardgame.CardGame.stackSize;
import static app.cardgame.CardGame.takeSound;
import static app.cardgame.CardGame.titleFont;
import static app.cardgame.CardGame.touchSound;
import static app.cardgame.CardGame.uiScale;
import static cards.WidgetFactory.createColoredImage;
import static cards.WidgetFactory.createContainerLabel;
import static cards.WidgetFactory.createImage;
import static cards.WidgetFactory.createNamedImage;
import static cards.WidgetFactory.createPlainImage;
import static cards.WidgetFactory.createSquareLabel;
import static cards.WidgetFactory.createWrappedLabel;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.ArrayList;
import java.util.Collections;

import app.cardgame.AdHost;
import app.cardgame.CardGame;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;

import com.badlogic.gdx.assets.AssetManager;

import cards.CardImage;
import cards.CardPile;
import cards.UndoRecord;
import cards.WidgetFactory;

public class SolitaireScreen extends InputAdapter implements Screen {
    boolean paused;

    /**
     * Attaches the drag logic to one card. A card named "pick" sits face down on the stock and is
     * turned onto the waste pile by a tap. A card named "pickdrag" is the waste card that can be
     * dragged. A card named "img" is a tableau or foundation card. only_img_group is searched for
     * the cards stacked on top of a dragged tableau card.
     */
    public void addDragListener(final CardImage img_card2, final Group only_img_group) {
        img_card2.addListener(new ClickListener() {
            boolean moved;
            int nn;
            Vector2 scr = new Vector2();

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer == 0) {
                    // Each new touch starts with an empty drag stack. touchUp then moves exactly
                    // the cards gathered here.
                    dragStack.clear();
                    moved = false;
                    nn = -1;

                    checkNothing(SolitaireScreen.this);
                    if ("pick".equals(img_card2.displayName)) {
                        System.out.println(" touch down  on pick img " + img_card2);
                        // A stock card already face up ignores taps. Returning false below means
                        // no drag events follow a stock tap either way.
                        if (!img_card2.faceUp) {
                            UndoRecord rec = new UndoRecord();
                            rec.type = "pick";
                            // The undo record keeps the stock position so undo can slide the card
                            // back there.
                            rec.pos.set(img_card2.getX(), img_card2.getY());
                            rec.card = img_card2;
                            pushUndo(rec);

                            if (!soundEnabled)
                                pickupSound.play();

                            img_card2.setOrigin(img_card2.getWidth() / 2, 0);
                            img_card2.remove();
                            tableGroup.addActor(img_card2);
                            img_card2.faceUp = true;
                            img_card2.displayName = "pickdrag";

                            // posX/posY are set to the waste position so a rejected drag returns
                            // the card there.
                            img_card2.posX = getFinalPos(SolitaireScreen.this).x;
                            img_card2.posY = getFinalPos(SolitaireScreen.this).y;

                            // Scaling to 0 hides the texture swap to the face side, then the card
                            // grows back while moving to the waste pile.
                            img_card2.addAction(Actions.sequence(Actions.scaleTo(0, 0, 0.05f), Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    img_card2.loadFaceDrawable();
                                    updateMoves();
                                }
                            }), Actions.parallel(Actions.parallel(Actions.scaleTo(1f, 1f, .25f), Actions.moveTo(getFinalPos(SolitaireScreen.this).x, getFinalPos(SolitaireScreen.this).y, 0.125f, Interpolation.swing)

                            )), Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    updatePendingCount();
                                    updateUndoButton();
                                }
                            })));

                        }
                        return false;
                    }

                    // Only the top waste card is dragged. Nothing is stacked on it.
                    if ("pickdrag".equals(img_card2.displayName) && img_card2.faceUp) {
                        img_card2.remove();
                        dragGroup.addActor(img_card2);
                        dragStack.add(img_card2);
                        System.out.println(img_card2 + " touchdown on pickdrag now " + dragStack.size());
                        return true;
                    } else {
                        // Face-down tableau cards return true but collect nothing, so their drag
                        // and release do nothing.
                        if (img_card2.faceUp) {
                            img_card2.remove();
                            dragGroup.addActor(img_card2);
                            dragStack.add(img_card2);
                            // collect the face-up cards lying on top of this one in the same column
                            CardImage tmp_img = img_card2;
                            int i = 0;
                            // The loop walks the children by index because matching cards are
                            // removed from the group during the walk.
                            while (i < only_img_group.getChildren().size) {
                                Actor ac_im = only_img_group.getChildren().get(i);
                                if (ac_im != null && ac_im instanceof CardImage) {
                                    CardImage next_img = (CardImage) ac_im;
                                    if (next_img.faceUp && tmp_img.indexI + 1 == next_img.indexI && tmp_img.indexJ == next_img.indexJ) {
                                        // removal shifts the children, so the same index is checked again
                                        next_img.remove();
                                        dragGroup.addActor(next_img);
                                        dragStack.add(next_img);
                                        tmp_img = next_img;
                                        continue;
                                    }
                                }
                                i++;
                            }
                            System.out.println(" touchdown on img " + img_card2 + "  " + dragStack.size());
                        }
                    }
                }
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, final float x, final float y, int pointer) {
                if (pointer != 0) return;

                // The pick-up sound plays only on the first drag event of a touch.
                if (!moved) {
                    if (!soundEnabled)
                        takeSound.play();

                    moved = true;

                }
                moved = true;

                nn = -1;

                Vector2 vv = img_card2.localToParentCoordinates(scr.set(x, y));
                byte p = findSlot(vv.x, vv.y);
                nn = p;
                System.out.println(" touch drag time  nn value " + p);

                // Outside the 7 columns the cards stay where they last were and the arrow is
                // hidden.
                if (nn >= 0 && nn < 7) {
                    // keep the card centred under the finger
                    img_card2.setPosition(
                            vv.x - img_card2.getWidth() / 2,
                            vv.y - img_card2.getHeight() / 2);

                    for (int i = 0; i < dragStack.size(); i++) {
                        CardImage scard = dragStack.get(i);
                        if (i > 0) {
                            // Cards after the first follow one offsetY below the previous one, as
                            // they lie in a column.
                            scard.setPosition(
                                    img_card2.getX(),
                                    dragStack.get(i - 1).getY() - offsetY);
                        }

                    }

                    if (updateDragHint(img_card2, x, y)) {

                        getArrowImage(SolitaireScreen.this).setVisible(true);
                        getArrowImage(SolitaireScreen.this).setPosition(dropTarget.x + cardWidth * .2f, dropTarget.y);
                        // The bobbing action is added once. It keeps running until touchUp clears
                        // it.
                        if (getArrowImage(SolitaireScreen.this).getActions().size == 0) {
                            getArrowImage(SolitaireScreen.this).addAction(Actions.forever(Actions.sequence(Actions.moveBy(0, cardWidth * 0.5f, 0.51f), Actions.moveBy(0, -cardWidth * .5f, 0.51f))));
                        }

                    } else {
                        getArrowImage(SolitaireScreen.this).setVisible(false);
                    }

                } else {
                    getArrowImage(SolitaireScreen.this).setVisible(false);

                }

            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer == 0) {
                    Vector2 vv2 = img_card2.localToParentCoordinates(scr.set(x, y));
                    tableGroup.hit(vv2.x, vv2.y, true);
                    getArrowImage(SolitaireScreen.this).setVisible(false);
                    getArrowImage(SolitaireScreen.this).clearActions();
                    // The table stays untouchable while the drop is resolved. Every branch below
                    // ends with setBoardTouchable(enabled).
                    tableGroup.setTouchable(Touchable.disabled);
                    byte p = findSlot(vv2.x, vv2.y);
                    // Dropped outside every column, each dragged card returns to its stored
                    // posX/posY.
                    if (p < 0 || p >= 7) {
                        System.out.println("touch up else outside for fling case not found space outside ");
                        if (!soundEnabled)
                            errorSound.play();
                        for (int i = 0; i < dragStack.size(); i++) {
                            CardImage an_img = dragStack.get(i);
                            an_img.remove();
                            an_img.setPosition(an_img.posX, an_img.posY);
                            tableGroup.addActor(an_img);
                        }
                        setBoardTouchable(Touchable.enabled);
                        return;
                    }

                    CardImage m_img = findLastCard(p, img_card2);
                    System.out.println(img_card2 + " ------- touch up placement ----->" + p + "  lastimg  " + m_img);
                    System.out.println("---------------- final dest count " + getFinalDestCounts(SolitaireScreen.this)[0] + "  " + getFinalDestCounts(SolitaireScreen.this)[1] + "  " + getFinalDestCounts(SolitaireScreen.this)[2] + "  " + getFinalDestCounts(SolitaireScreen.this)[3]);

                    if ("pickdrag".equals(img_card2.displayName)) {
                        // card taken from the waste pile
                        System.out.println(" pick drag condition 1 " + (m_img != null && img_card2.rank + 1 == m_img.rank && img_card2.isBlack != m_img.isBlack));
                        System.out.println(" pick drag condition 2  " + (m_img == null && img_card2.getY() <= paddingY && p >= 0 && img_card2.rank == 12));
                        System.out.println(" pick drag condition 3  " + (m_img == null && img_card2.getY() > paddingY && p >= 0 && p < 4 && getFinalDestCounts(SolitaireScreen.this)[p] == img_card2.rank && img_card2.rank == 0));
                        System.out.println(" pick drag condition 4  " + (m_img != null && img_card2.getY() > paddingY && p >= 0 && p < 4 && getFinalDestCounts(SolitaireScreen.this)[p] == img_card2.rank && m_img.rank + 1 == img_card2.rank && img_card2.suit == m_img.suit));

                        // Waste card onto a tableau card: its rank must be one lower and its
                        // colour must differ.
                        if (m_img != null && img_card2.getY() <= paddingY && img_card2.rank + 1 == m_img.rank && img_card2.isBlack != m_img.isBlack) {
                            System.out.println(" found new pos for pick drag after " + m_img);
                            if (!soundEnabled)
                                backSound.play();


                            UndoRecord rec = new UndoRecord();
                            rec.type = "pickdrag";
                            rec.fromI = img_card2.indexI;
                            rec.fromJ = img_card2.indexJ;


                            rec.pos.set(getFinalPos(SolitaireScreen.this).x, getFinalPos(SolitaireScreen.this).y);

                            rec.card = img_card2;
                            pushUndo(rec);


                            updateUndoButton();
                            updateMoves();

                            img_card2.remove();
                            img_card2.displayName = "img";
                            pickCards.remove(img_card2);
                            // The card takes the next row in the target column, positioned one
                            // offsetY below the target.
                            img_card2.indexI = (byte) (m_img.indexI + 1);
                            img_card2.indexJ = m_img.indexJ;

                            img_card2.posX = m_img.getX();
                            img_card2.posY = (m_img.getY() - offsetY);

                            tableGroup.addActor(img_card2);
                            img_card2.setPosition(m_img.getX(), m_img.getY() - offsetY);

                            setBoardTouchable(Touchable.enabled);
                        } else if (m_img == null && img_card2.getY() <= paddingY && p >= 0 && img_card2.rank == 12) {

                            System.out.println(" blank placing king of pickdrag ");
                            if (!soundEnabled)
                                backSound.play();

                            UndoRecord rec = new UndoRecord();
                            rec.type = "pickdrag";
                            rec.fromI = img_card2.indexI;
                            rec.fromJ = img_card2.indexJ;
                            rec.pos.set(getFinalPos(SolitaireScreen.this).x, getFinalPos(SolitaireScreen.this).y);

                            rec.card = img_card2;
                            pushUndo(rec);

                            updateUndoButton();
                            updateMoves();

                            img_card2.remove();
                            img_card2.displayName = "img";
                            pickCards.remove(img_card2);
                            img_card2.indexI = 0;
                            img_card2.indexJ = p;

                            // Column x: paddingX + p*cardWidth + uiScale*(p+1). With the example
                            // metrics, column 2 is 13 + 80 + 20.25 = 113.25.
                            img_card2.posX = paddingX + (p * cardWidth) + uiScale * (p + 1);
                            img_card2.posY = paddingY;
                            tableGroup.addActor(img_card2);
                            img_card2.setPosition(img_card2.posX, img_card2.posY);

                            setBoardTouchable(Touchable.enabled);

                        }
                        // an ace onto an empty foundation
                        else if (m_img == null && img_card2.getY() > paddingY + cardHeight * .51f && p >= 0 && p < 4 && getFinalDestCounts(SolitaireScreen.this)[p] == img_card2.rank && img_card2.rank == 0) {
                            System.out.println(" blank placing Ekka of pickdrag ");
                            if (!soundEnabled)
                                backSound.play();


                            UndoRecord rec = new UndoRecord();
                            rec.fromI = img_card2.indexI;
                            rec.fromJ = img_card2.indexJ;
                            rec.type = "pickdrag";
                            rec.card = img_card2;
                            rec.pos.set(getFinalPos(SolitaireScreen.this).x, getFinalPos(SolitaireScreen.this).y);
                            pushUndo(rec);
                            updateUndoButton();

                            // A card moving from one foundation to another gives back its count on
                            // the old slot before the new slot is raised.
                            if (img_card2.indexI == -10) {
                                adjustFinalCount(img_card2.indexJ, -1);
                            }
                            adjustFinalCount(p, 1);
                            updateMoves();
                            img_card2.remove();

                            img_card2.displayName = "img";
                            pickCards.remove(img_card2);
                            // indexI -10 marks a card lying on a foundation. findLastCard, undo
                            // and the checks above test for it.
                            img_card2.indexI = -10;
                            img_card2.indexJ = p;

                            img_card2.posX = paddingX + (p * cardWidth) + uiScale * (p + 1);
                            img_card2.posY = getPickPos(SolitaireScreen.this).y;
                            tableGroup.addActor(img_card2);
                            img_card2.setPosition(img_card2.posX, img_card2.posY);
                            setBoardTouchable(Touchable.enabled);

                        }
                        // the next card of the same suit onto a foundation
                        else if (m_img != null && img_card2.getY() > paddingY + cardHeight * .51f && p >= 0 && p < 4 && getFinalDestCounts(SolitaireScreen.this)[p] == img_card2.rank && m_img.rank + 1 == img_card2.rank && img_card2.suit == m_img.suit) {

                            System.out.println(img_card2 + " found new pos for pick drag at final dest " + m_img);
                            if (!soundEnabled)
                                backSound.play();


                            UndoRecord rec = new UndoRecord();
                            rec.fromI = img_card2.indexI;
                            rec.fromJ = img_card2.indexJ;
                            rec.type = "pickdrag";
                            rec.card = img_card2;

                            rec.pos.set(img_card2.posX, img_card2.posY);
                            pushUndo(rec);
                            updateUndoButton();


                            if (img_card2.indexI == -10) {
                                adjustFinalCount(img_card2.indexJ, -1);
                            }
                            adjustFinalCount(p, 1);

                            updateMoves();

                            img_card2.remove();
                            img_card2.displayName = "img";
                            pickCards.remove(img_card2);
                            img_card2.indexI = -10;
                            img_card2.indexJ = m_img.indexJ;

                            img_card2.posX = m_img.getX();
                            img_card2.posY = getPickPos(SolitaireScreen.this).y;

                            tableGroup.addActor(img_card2);
                            img_card2.setPosition(img_card2.posX, img_card2.posY);
                            setBoardTouchable(Touchable.enabled);
                        } else {
                            if (!soundEnabled)
                                errorSound.play();

                            // no valid place, back to the waste pile
                            System.out.println(" touch up on picdrag ");
                            // The card stays a waste card and slides back to the waste position.
                            img_card2.displayName = "pickdrag";
                            img_card2.remove();
                            tableGroup.addActor(img_card2);
                            img_card2.addAction(Actions.sequence(Actions.moveTo(getFinalPos(SolitaireScreen.this).x, getFinalPos(SolitaireScreen.this).y, 0.1f)));
                            setBoardTouchable(Touchable.enabled);
                        }


                    } else if ("img".equals(img_card2.displayName)) {
                        // card (or stack) taken from the tableau
                        System.out.println(" img drag conditon 1   " + (m_img != null && img_card2.getY() <= paddingY && img_card2.rank + 1 == m_img.rank && img_card2.isBlack != m_img.isBlack && img_card2.indexJ != m_img.indexJ));
                        System.out.println(" img drag conditon 2   " + (m_img == null && img_card2.getY() <= paddingY && img_card2.rank == 12 && img_card2.indexJ != p));
                        System.out.println(" img drag conditon 3   " + (m_img == null && img_card2.getY() > paddingY && p >= 0 && p < 4 && getFinalDestCounts(SolitaireScreen.this)[p] == img_card2.rank && img_card2.rank == 0 && dragStack.size() == 1));
                        System.out.println(" img drag conditon 4   " + (m_img != null && img_card2.getY() > paddingY && p >= 0 && p < 4 && dragStack.size() == 1 && getFinalDestCounts(SolitaireScreen.this)[p] == img_card2.rank && m_img.rank + 1 == img_card2.rank && img_card2.suit == m_img.suit && m_img.indexI == -10));

                        // A tableau stack can land on a tableau card of the next higher rank and
                        // other colour, but not within its own column.
                        if (m_img != null && img_card2.getY() <= paddingY && img_card2.rank + 1 == m_img.rank && img_card2.isBlack != m_img.isBlack && img_card2.indexJ != m_img.indexJ) {
                            System.out.println(" found new pos for img drag after " + m_img);

                            // Reveals using the card's old row and column, before the loop below
                            // overwrites them.
                            CardImage revealed = revealCard(img_card2.indexI, img_card2.indexJ);

                            updateMoves();

                            if (!soundEnabled)
                                backSound.play();

                            // A card leaving a foundation takes one off that slot's count.
                            if (img_card2.indexI == -10) {
                                adjustFinalCount(img_card2.indexJ, -1);
                            }


                            UndoRecord rec = new UndoRecord();
                            rec.revealed = revealed;

                            rec.pos.set(img_card2.posX, img_card2.posY);

                            rec.type = "card";
                            // fromI/fromJ are recorded before the loop reassigns them, so undo can
                            // rebuild the original column.
                            rec.fromI = img_card2.indexI;
                            rec.fromJ = img_card2.indexJ;
                            rec.card = img_card2;
                            rec.cards = new ArrayList<CardImage>();

                            for (int i = 0; i < dragStack.size(); i++) {
                                CardImage scard = dragStack.get(i);
                                scard.remove();
                                tableGroup.addActor(scard);
                                rec.cards.add(scard);

                                scard.indexJ = m_img.indexJ;
                                // Dragged cards keep their order and take rows directly after the
                                // target card.
                                scard.indexI = (byte) (m_img.indexI + i + 1);


                                scard.posX = m_img.getX();
                                // The new y follows the target's stored posY, not its drawn y, so
                                // a target still in motion does not skew the stack.
                                scard.posY = m_img.posY - ((i + 1) * offsetY);

                                scard.setPosition(m_img.getX(), m_img.posY - ((i + 1) * offsetY));


                            }

                            pushUndo(rec);
                            updateUndoButton();
                            setBoardTouchable(Touchable.enabled);
                        } else if (m_img == null && img_card2.getY() <= paddingY && img_card2.rank == 12 && img_card2.indexJ != p) {

                            System.out.println(" found new pos for img drag at blank pos start with king " + m_img);

                            CardImage revealed = revealCard(img_card2.indexI, img_card2.indexJ);

                            updateMoves();

                            if (!soundEnabled)
                                backSound.play();


                            if (img_card2.indexI == -10) {
                                adjustFinalCount(img_card2.indexJ, -1);
                            }

                            UndoRecord rec = new UndoRecord();
                            rec.revealed = revealed;

                            rec.pos.set(img_card2.posX, img_card2.posY);
                            rec.type = "card";
                            rec.fromI = img_card2.indexI;
                            rec.fromJ = img_card2.indexJ;
                            rec.card = img_card2;
                            rec.cards = new ArrayList<CardImage>();

                            for (int i = 0; i < dragStack.size(); i++) {
                                CardImage scard = dragStack.get(i);
                                scard.remove();
                                tableGroup.addActor(scard);
                                rec.cards.add(scard);
                                scard.indexJ = p;
                                // The stack is renumbered from row 0, with the king first.
                                scard.indexI = (byte) (i);


                                scard.posX = paddingX + (p * cardWidth) + uiScale * (p + 1);
                                scard.posY = paddingY - (i * offsetY);

                                scard.setPosition(scard.posX, scard.posY);


                            }

                            pushUndo(rec);
                            updateUndoButton();
                            setBoardTouchable(Touchable.enabled);

                        } else if (m_img == null && img_card2.getY() > paddingY + cardHeight * .51f && p >= 0 && p < 4 && getFinalDestCounts(SolitaireScreen.this)[p] == img_card2.rank && img_card2.rank == 0 && dragStack.size() == 1) {
                            System.out.println("blank placing img starting with A ");

                            updateMoves();

                            if (!soundEnabled)
                                backSound.play();



                            if (img_card2.indexI == -10) {
                                adjustFinalCount(img_card2.indexJ, -1);
                            }
                            adjustFinalCount(p, 1);
                            // The reveal happens before indexI becomes -10, so it still sees the
                            // old row and column.
                            CardImage revealed = revealCard(img_card2.indexI, img_card2.indexJ);

                            UndoRecord rec = new UndoRecord();
                            rec.card = img_card2;
                            rec.fromI = img_card2.indexI;
                            rec.fromJ = img_card2.indexJ;
                            rec.type = "card";
                            rec.revealed = revealed;
                            rec.pos.set(img_card2.posX, img_card2.posY);
                            pushUndo(rec);
                            updateUndoButton();

                            img_card2.remove();
                            img_card2.indexI = -10;
                            img_card2.indexJ = p;
                            img_card2.posX = paddingX + (p * cardWidth) + uiScale * (p + 1);
                            // Foundation cards all sit at the stock's y. Only x differs per slot.
                            img_card2.posY = getPickPos(SolitaireScreen.this).y;

                            tableGroup.addActor(img_card2);

                            img_card2.setPosition(img_card2.posX, img_card2.posY);

                            setBoardTouchable(Touchable.enabled);


                        } else if (m_img != null && img_card2.getY() > paddingY + cardHeight * .51f && p >= 0 && p < 4 && dragStack.size() == 1 && getFinalDestCounts(SolitaireScreen.this)[p] == img_card2.rank && m_img.rank + 1 == img_card2.rank && img_card2.suit == m_img.suit && m_img.indexI == -10) {
                            System.out.println(img_card2 + " found new pos for img drag at final  " + m_img);

                            updateMoves();
                            if (!soundEnabled)
                                backSound.play();


                            if (img_card2.indexI == -10)
                                adjustFinalCount(img_card2.indexJ, -1);
                            adjustFinalCount(p, 1);

                            CardImage revealed = revealCard(img_card2.indexI, img_card2.indexJ);

                            UndoRecord rec = new UndoRecord();
                            rec.card = img_card2;
                            rec.fromI = img_card2.indexI;
                            rec.fromJ = img_card2.indexJ;
                            rec.type = "card";
                            rec.revealed = revealed;
                            rec.pos.set(img_card2.posX, img_card2.posY);
                            pushUndo(rec);
                            updateUndoButton();


                            img_card2.remove();
                            img_card2.displayName = "img";


                            img_card2.indexI = -10;
                            img_card2.indexJ = m_img.indexJ;

                            img_card2.posX = m_img.getX();
                            img_card2.posY = getPickPos(SolitaireScreen.this).y;

                            tableGroup.addActor(img_card2);


                            img_card2.setPosition(img_card2.posX, img_card2.posY);

                            setBoardTouchable(Touchable.enabled);
                        } else {
                            System.out.println(" first else " + dragStack.size());
                            if (!soundEnabled)
                                errorSound.play();

                            // A rejected drop returns every dragged card to its stored position.
                            for (int i = 0; i < dragStack.size(); i++) {
                                CardImage scard = dragStack.get(i);
                                scard.remove();
                                scard.setPosition(scard.posX, scard.posY);
                                tableGroup.addActor(scard);
                            }

                            setBoardTouchable(Touchable.enabled);
                        }
                    } else {

                        System.out.println("touch up else  not found space outside ");
                        if (!soundEnabled)
                            errorSound.play();

                        for (int i = 0; i < dragStack.size(); i++) {
                            CardImage scard = dragStack.get(i);
                            scard.remove();
                            scard.setPosition(scard.posX, scard.posY);
                            tableGroup.addActor(scard);
                        }

                        setBoardTouchable(Touchable.enabled);
                    }

                }


            }
        });

    }

    ArrayList<CardImage> dragStack = new ArrayList<CardImage>();
    public Label movesLabel;

    ArrayList<CardImage> pickCards = new ArrayList<CardImage>();

    int moves, seconds, minutes;
    public Label timeLabel;


    private ArrayList<UndoRecord> undoStack = new ArrayList<UndoRecord>();

    private Vector2 pickPos, finalPos, startPos;
    private int[] finalDestCounts;

    private ArrayList<CardPile> spareCards = new ArrayList<CardPile>();
    private ArrayList<CardImage> reserveCards = new ArrayList<CardImage>();

    /**
     * Always returns null. The caller ignores the result.
     */
    static CardPile checkNothing(SolitaireScreen solitaireScreen) {
        return null;
    }


    private Image undoButton;

    public Label pendingLabel;
    public Label[] foundationLabels;

    private Image arrowImage;


    /**
     * Groups are added to the stage in drawing order: the controls in rootGroup, then cards in
     * tableGroup, then the dragged cards above them, then the labels and arrow on top. topGroup is
     * on the overlay stage.
     */
    public SolitaireScreen(Stage scr, AssetManager game) {

        stage = scr;
        this.game = game;

        rootGroup = new Group();
        stage.addActor(rootGroup);
        // Input stays off until the deal completes.
        rootGroup.setTouchable(Touchable.disabled);
        inputLocked = true;

        topGroup = new Group();
        overlayStage.addActor(topGroup);
        tableGroup = new Group();
        stage.addActor(tableGroup);

        deck = new ArrayList<Integer>();
        dragGroup = new Group();
        stage.addActor(dragGroup);

        overlayGroup = new Group();
        stage.addActor(overlayGroup);

        pickPos = new Vector2();
        finalPos = new Vector2();
        startPos = new Vector2();
        finalDestCounts = new int[4];
    }

    ArrayList<CardImage> candidateCards = new ArrayList<CardImage>();
    ArrayList<CardImage> checkedCards = new ArrayList<CardImage>();
    public Stage stage;
    public AssetManager game;
    Group rootGroup;
    boolean inputLocked;
    private Group topGroup;
    Group tableGroup;
    ArrayList<Integer> deck;
    Group dragGroup, overlayGroup;
    Group gameOverGroup, pauseGroup;


    /**
     * Clears the counters, lists and labels for a new round. finalDestCounts is not cleared here;
     * a new screen creates a fresh array.
     */
    void resetGame() {
        moves = 0;
        movesLabel.setText("" + moves);
        dragStack.clear();
        pickCards.clear();
        deck.clear();
        timeLabel.clearActions();
        timeLabel.setText("00:00");

        undoStack.clear();
        candidateCards.clear();


    }

    /**
     * Only one pause menu exists at a time. It slides in from beyond the left edge, and input
     * stays off until it is fully in place.
     */
    void showPauseMenu() {
        if (pauseGroup != null)
            return;
        inputLocked = true;
        pauseGroup = new Group();
        stage.addActor(pauseGroup);
        rootGroup.setTouchable(Touchable.disabled);
        pauseGroup.setTouchable(Touchable.disabled);
        pauseGroup.setPosition(-referenceHeight * scaleFactor, 0);


        final Image dark = createNamedImage(pauseGroup, resourceDir + "dark.png",

                -referenceHeight * scaleFactor, -referenceWidth * scaleFactor,
                referenceHeight * 2 * scaleFactor, referenceWidth * 2 * scaleFactor,
                1, false, Touchable.enabled, null, game);

        createColoredImage(pauseGroup, resourceDir + backgroundName, Color.WHITE,

                referenceHeight * 0.075f, referenceWidth * 0.425f,
                referenceHeight * 0.85f, referenceHeight * 0.45f,
                1, true, Touchable.disabled, null, game);

        createSquareLabel(pauseGroup, "End Current Round ?", titleFont, Color.WHITE, referenceHeight * 0.47f, referenceWidth * 0.6f, referenceHeight * 0.05f, 1,
                true, Touchable.disabled);


        String[] names = new String[]{"Yes", "Sound", "Not"};
        for (byte i = 0; i < 3; i++) {
            final Actor actor = createNamedImage(pauseGroup, resourceDir + "btn.png",

                    referenceHeight * 0.1f + referenceHeight * 0.3f * i, referenceWidth * 0.46f,
                    referenceHeight * 0.2f, referenceHeight * 0.11f,
                    1, true, Touchable.enabled, i == 1 ? (soundEnabled ? "soff" : "son") : names[i], game);

            Container img = createContainerLabel(pauseGroup, names[i], captionFont, Color.BLACK, actor.getX() + actor.getWidth() * 0.38f, actor.getY() + actor.getHeight() * 0.35f, referenceHeight * 0.05f, true, Touchable.disabled, false, 2, "");


            actor.setUserObject(img);

            if (i == 1 && soundEnabled) {
                actor.setColor(Color.DARK_GRAY);
                ((Label) img.getActor()).setColor(Color.DARK_GRAY);
            }
        }
        pauseGroup.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer == 0) {
                    final Actor actor = pauseGroup.hit(x, y, true);
                    if (actor == null || actor.getName() == null)
                        return false;
                    // Further taps are blocked until the button animation finishes. The sound
                    // buttons turn them back on; the other two close the menu.
                    pauseGroup.setTouchable(Touchable.disabled);
                    if (!soundEnabled)
                        touchSound.play();
                    final Container img = (Container) actor.getUserObject();
                    if (img != null)
                        img.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, .1f), Actions.scaleTo(1, 1, .1f)));
                    actor.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, .1f), Actions.scaleTo(1, 1, .1f),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    if ("yes".equalsIgnoreCase(actor.getName())) {
                                        dark.setVisible(false);
                                        overlayStage.addAction(Actions.sequence(Actions.fadeOut(0.35f), Actions.fadeIn(0.35f)));
                                        stage.addAction(Actions.sequence(Actions.fadeOut(0.35f), Actions.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                CardGame.instance.setScreen(new MenuScreen(stage, game));
                                            }
                                        }), Actions.fadeIn(0.35f)));

                                    } else if ("soff".equalsIgnoreCase(actor.getName())) {
                                        actor.setName("son");
                                        soundEnabled = false;
                                        actor.setColor(Color.WHITE);
                                        ((Label) img.getActor()).setColor(Color.WHITE);
                                        pauseGroup.setTouchable(Touchable.enabled);


                                    } else if ("son".equalsIgnoreCase(actor.getName())) {
                                        actor.setName("soff");
                                        soundEnabled = true;
                                        actor.setColor(Color.DARK_GRAY);
                                        ((Label) img.getActor()).setColor(Color.DARK_GRAY);
                                        pauseGroup.setTouchable(Touchable.enabled);

                                    } else {
                                        dark.setVisible(false);
                                        pauseGroup.addAction(Actions.sequence(Actions.moveTo(-referenceHeight * scaleFactor, 0, 0.51f, Interpolation.swing),
                                                Actions.run(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // The null check keeps a second close from clearing
                                                        // a menu that is already gone.
                                                        if (pauseGroup != null) {
                                                            pauseGroup.clear();
                                                            pauseGroup.remove();
                                                            pauseGroup = null;
                                                        }
                                                        // childrenOnly lets the buttons take touches without
                                                        // rootGroup catching them itself.
                                                        rootGroup.setTouchable(Touchable.childrenOnly);
                                                        inputLocked = false;
                                                    }
                                                })));
                                    }
                                }
                            })));
                }
                return false;
            }
        });
        pauseGroup.addAction(Actions.sequence(Actions.moveTo(0, 0, 0.51f, Interpolation.swing),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        dark.setVisible(true);
                        pauseGroup.setTouchable(Touchable.childrenOnly);
                    }
                })));
    }

    Vector2 tmp = new Vector2();

    /**
     * Maps a point to a tableau column 0..6, or -1 when it lies over no column. Only x is read; y
     * is ignored. Columns 0..3 also serve as the foundation slots above them, since those are laid
     * out on the same x positions.
     */
    public byte findSlot(float x, float y) {
        // referenceHeight is used here as the horizontal extent of the layout, the same as in
        // dealCards.
        if (x < 0 || x > referenceHeight)
            return -1;
        for (byte i = 0; i < 7; i++) {
            // Column i spans from its left edge minus half a gap to its right edge plus half a
            // gap. With uiScale 6.75, paddingX 13 and cardWidth 40, column 2 covers 13 + 80 +
            // 16.875 = 109.875 up to 13 + 80 + 23.625 + 40 = 156.625.
            if (x >= paddingX + (i * cardWidth) + uiScale * (0.5f + i) && x <= paddingX + (i * cardWidth) + (uiScale * (i + 1.5f) + offsetX)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the card a drop would land on in column j, or null for an empty spot. Which row is
     * searched depends on the dragged card's current y: at or below paddingY means the tableau,
     * anything above means the foundations.
     */
    public CardImage findLastCard(byte j, CardImage card) {


        if ((card.getY() <= paddingY)) {
            candidateCards.clear();

            System.out.println(" searching for img normal lastcard at j " + j);
            for (int i = 0; i < tableGroup.getChildren().size; i++) {
                Actor ac = tableGroup.getChildren().get(i);
                if (j < 0 || ac == null || !(ac instanceof CardImage)) {
                    continue;
                }
                CardImage scard = (CardImage) ac;
                if (scard.getY() > paddingY)
                    continue;

                // Only face-up cards count, so a column showing nothing but face-down cards yields
                // null.
                if (scard.indexJ == j && scard.faceUp) {
                    candidateCards.add(scard);
                }
            }

            // the topmost face-up card of the column
            if (candidateCards.size() > 0) {

                CardImage result = candidateCards.get(0);
                // Children of a column all share one x, so the highest z-index marks the card
                // drawn on top, which is the last card in the column.
                for (byte i = 0; i < candidateCards.size(); i++) {
                    CardImage cc = candidateCards.get(i);
                    if (cc.getZIndex() > result.getZIndex())
                        result = candidateCards.get(i);
                }

                return result;
            }
        } else {
            System.out.println(" searching for final dest lastcard at " + j);

            for (int i = 0; i < tableGroup.getChildren().size; i++) {
                Actor ac = tableGroup.getChildren().get(i);
                if (j < 0 || ac == null || !(ac instanceof CardImage)) {
                    continue;
                }
                CardImage scard = (CardImage) ac;
                // A foundation holding n cards has its top card at rank n-1. For example, count 3
                // means the top card is rank 2.
                if (scard.getY() > paddingY + cardHeight * .51f && scard.indexJ == j && scard.faceUp && scard.rank + 1 == (finalDestCounts[j])) {
                    return scard;
                }
            }

        }

        return null;
    }


    /**
     * finalDestCounts[slot] is the number of cards on foundation slot 0..3. The value is clamped
     * at 0, so an extra decrement cannot make it negative.
     */
    public void adjustFinalCount(int slot, int adjustment) {
        finalDestCounts[slot] += adjustment;
        if (finalDestCounts[slot] < 0)
            finalDestCounts[slot] = 0;
        System.out.println("---------------- final dest count " + finalDestCounts[0] + "  " + finalDestCounts[1] + "  " + finalDestCounts[2] + "  " + finalDestCounts[3]);

    }

    void updateMoves() {
        // The move counter and the win check run inside the fade callback, about 0.1 s after the
        // call, not straight away.
        movesLabel.addAction(Actions.sequence(Actions.fadeOut(0.1f), Actions.run(new Runnable() {
            @Override
            public void run() {

                moves++;
                movesLabel.setText("" + moves);

                // Each foundation is complete at 13 cards (ranks 0..12), so every count above 12
                // ends the game.
                if (getFinalDestCounts(SolitaireScreen.this)[0] > 12 && getFinalDestCounts(SolitaireScreen.this)[1] > 12 && getFinalDestCounts(SolitaireScreen.this)[2] > 12 && getFinalDestCounts(SolitaireScreen.this)[3] > 12) {
                    System.out.println(" all match found so game is over ");
                    tableGroup.setTouchable(Touchable.disabled);
                    rootGroup.setTouchable(Touchable.disabled);
                    showWinScreen();
                }
            }
        }), Actions.fadeIn(0.1f)));

    }

    /**
     * Undo records are kept in a list used as a stack. The last one added is undone first.
     */
    public void pushUndo(UndoRecord u) {
        undoStack.add(u);
        System.out.println(undoStack.size() + " undo added " + u);
    }

    int dealCount; int dealRow; int dealCol; int pendingCount;

    /**
     * Builds the 52-card deck, fixes the layout metrics, draws the slot outlines, and then
     * animates the deal. 28 cards go to the tableau and 24 go to the stock.
     */
    void dealCards() {
        deck.clear();

        stackSize = 1;
        slotCount = 7;
        // On difficulty 0 the first 28 values go to the tableau in a fixed order. Only the 24
        // stock cards are shuffled.
        if (difficulty == 0) {
            // the tableau cards keep their order, only the stock is shuffled
            ArrayList<Integer> handiCappedCard = new ArrayList<Integer>();
            for (int n = 0; n < 52; n++) {
                if (n < 28) {
                    deck.add(n);
                } else {
                    handiCappedCard.add(n);
                }
            }
            Collections.shuffle(handiCappedCard);
            for (final int n : handiCappedCard) {
                deck.add(n);
            }

        } else if (difficulty == 1) {
            ArrayList<Integer> handiCappedCard = new ArrayList<Integer>();
            for (int n = 0; n < 52; n++) {
                if (n < 28) {
                    deck.add(n);
                } else {
                    handiCappedCard.add(n);
                }
            }
            // On difficulty 1 the tableau is still made of values 0..27, but in a shuffled order.
            // The stock is shuffled separately, after them.
            Collections.shuffle(deck);
            Collections.shuffle(handiCappedCard);
            for (final int n : handiCappedCard) {
                deck.add(n);
            }
        } else {
            for (int n = 0; n < 52; n++) {
                deck.add(n);
            }

            Collections.shuffle(deck);
        }
        System.out.println(" after img shuffling " + deck);
        tableGroup.setTouchable(Touchable.disabled);

        offsetX = cardWidth;
        // The total gap width is 15% of referenceHeight, split over slotCount+1 gaps. With
        // referenceHeight 360 and 7 columns, each gap is 6.75.
        uiScale = referenceHeight * 0.15f / (slotCount + 1);

        // Centres the 7 columns and 8 gaps. With referenceHeight 360 and cardWidth 40: (360 - 280
        // - 54) / 2 = 13.
        paddingX = (referenceHeight - offsetX * slotCount - uiScale * (slotCount + 1)) / 2;
        // paddingY is the y of the first card in each column. Later cards in a column step down by
        // offsetY from here.
        paddingY = (referenceWidth * 0.82f - cardHeight);

        offsetY = referenceWidth * 0.0325f;

        tableGroup.setTouchable(Touchable.disabled);


        pickPos.set(referenceHeight - cardWidth - uiScale, referenceWidth * .979f - cardHeight * 1.1f);
        // The waste pile sits 1.25 card widths left of the stock at the same y, so getPickPos().y
        // and getFinalPos().y are interchangeable.
        finalPos.set(pickPos.x - cardWidth * 1.25f, pickPos.y);
        startPos.set(referenceHeight * .5f - cardWidth / 2, referenceWidth * .15f);

        // foundation slots
        for (byte i = 0; i < 4; i++) {
            createPlainImage(rootGroup, resourceDir + "line.png", paddingX + (i * cardWidth) + (uiScale * (i + 1)) - cardWidth * .025f, pickPos.y - cardWidth * .025f, cardWidth * 1.05f, cardHeight + cardWidth * 0.05f, 1, true, Touchable.disabled, game);
            createWrappedLabel(rootGroup, "A", captionFont, Color.WHITE, paddingX + (i * cardWidth) + (uiScale * (i + 1)) + cardWidth * 0.25f, pickPos.y + cardWidth * .75f, referenceHeight * 0.05f, true, Touchable.disabled, false, 2);
        }


        createNamedImage(rootGroup, resourceDir + "line.png", pickPos.x, pickPos.y, cardWidth, cardHeight, 1, true, Touchable.enabled, "pick", game);

        // tableau slots
        for (byte i = 0; i < 7; i++) {
            createPlainImage(rootGroup, resourceDir + "line.png", paddingX + (i * cardWidth) + (uiScale * (i + 1)), paddingY, cardWidth, cardHeight, 1, true, Touchable.disabled, game);

        }

        dealCount = 0;

        if (!soundEnabled)
            shuffleSound.play();


        // The deal runs as a chain of actions. rootGroup and tableGroup stay untouchable until the
        // last step enables them.
        rootGroup.addAction(Actions.sequence(
                // initial deal of the 28 tableau cards
                Actions.repeat(28, Actions.sequence(Actions.delay(0.08F), Actions.run(new Runnable() {


                    @Override
                    public void run() {
                        CardImage card2 = new CardImage(WidgetFactory.loadTextureWith(resourceDir + cardBackName, game), tableGroup, deck.get(dealCount), startPos.x, startPos.y, cardWidth, cardHeight, Touchable.disabled, "img");
                        addDragListener(card2, tableGroup
                        );

                        // the first card of each column starts a new column
                        if (dealCount == 0) {
                            dealRow = 0;
                            dealCol = 0;
                        } else if (dealCount == 1) {
                            dealRow = 0;
                            dealCol = 1;
                        } else if (dealCount == 3) {
                            dealRow = 0;
                            dealCol = 2;


                        } else if (dealCount == 6) {
                            dealRow = 0;
                            dealCol = 3;
                        } else if (dealCount == 10) {
                            dealRow = 0;
                            dealCol = 4;
                        } else if (dealCount == 15) {
                            dealRow = 0;
                            dealCol = 5;
                        } else if (dealCount == 21) {
                            dealRow = 0;
                            dealCol = 6;
                        }

                        // the last card of each column is dealt face up
                        if (dealCount == 0 || dealCount == 2 || dealCount == 5 || dealCount == 9 || dealCount == 14 || dealCount == 20 || dealCount == 27) {
                            card2.faceUp = true;
                            card2.loadFaceDrawable();
                            card2.setTouchable(Touchable.enabled);
                        }
                        // indexI is the row within the column and indexJ is the column. Drag,
                        // reveal and undo all rely on this pair.
                        card2.indexI = (byte) dealRow;
                        card2.indexJ = (byte) dealCol;
                        card2.posX = paddingX + (dealCol * cardWidth) + uiScale * (dealCol + 1);
                        card2.posY = paddingY - (dealRow * offsetY);


                        // posX/posY are set before the move starts, because a rejected drop snaps
                        // the card back to posX/posY.
                        card2.addAction(Actions.sequence(Actions.moveTo(paddingX + (dealCol * cardWidth) + uiScale * (dealCol + 1), paddingY - (dealRow * offsetY), 0.08f)));
                        dealCount++;

                        dealRow++;


                    }
                }))), Actions.delay(0.1f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        System.out.println(" 1 to 7 distribution finished");
                        // Starts the stock from deck index 28, right after the tableau cards.
                        dealCount = 28;
                        if (!soundEnabled)
                            shuffleSound.play();



                        tableGroup.addAction(Actions.repeat(24, Actions.sequence(Actions.delay(0), Actions.run(new Runnable() {


                            @Override
                            public void run() {
                                final CardImage card3 = new CardImage(WidgetFactory.loadTextureWith(resourceDir + cardBackName, game), tableGroup, deck.get(dealCount), startPos.x, startPos.y, cardWidth, cardHeight, Touchable.enabled, "pick");
                                addDragListener(card3, tableGroup
                                );

                                dealCount++;

                                // the remaining cards go to the stock
                                card3.posX = referenceHeight - cardWidth - uiScale;
                                // The waste y equals the stock y, so the target stored here and
                                // the moveTo target agree vertically.
                                card3.posY = getFinalPos(SolitaireScreen.this).y;

                                card3.addAction(Actions.sequence(Actions.moveTo(referenceHeight - cardWidth - uiScale, getPickPos(SolitaireScreen.this).y, 0.08f), Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A card joins pickCards only when its move ends, so the
                                        // pending count grows card by card.
                                        pickCards.add(card3);
                                        updatePendingCount();
                                    }
                                })));

                            }
                        }))));

                        // The delay covers the stock animation before input is allowed and the
                        // timer starts.
                        rootGroup.addAction(Actions.sequence(Actions.delay(0.96f), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                System.out.println(" total img distribution finished ");
                                tableGroup.setTouchable(Touchable.enabled);
                                rootGroup.setTouchable(Touchable.enabled);
                                inputLocked = false;

                                seconds = 0;
                                timeLabel.addAction(Actions.forever(Actions.sequence(Actions.delay(1f), Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        seconds++;
                                        minutes = seconds / 60;
                                        // Pads minutes and seconds to two digits. For example, 75
                                        // seconds shows as "01:15".
                                        timeLabel.setText((minutes > 9 ? minutes : "0" + minutes) + ":" + (seconds % 60 > 9 ? (seconds % 60) : "0" + (seconds % 60)));

                                    }
                                }))));

                            }
                        })));


                    }
                })));
    }

    /**
     * Uses the same conditions as the touchUp branches, in the same order, so the arrow appears
     * only where a drop would be accepted. A rule changed in one place must be changed in the
     * other. The arrow target goes into dropTarget.
     */
    public boolean updateDragHint(CardImage img_card2, float x, float y) {

        Vector2 vv = img_card2.localToParentCoordinates(tmp.set(x, y));

        byte p = findSlot(vv.x, vv.y);
        if (p >= 0 && p < 7) {
            CardImage m_img = findLastCard(p, img_card2);
            if ("pickdrag".equals(img_card2.displayName)) {
                System.out.println(" pick drag condition 1 " + (m_img != null && img_card2.rank + 1 == m_img.rank && img_card2.isBlack != m_img.isBlack));
                System.out.println(" pick drag condition 2  " + (m_img == null && img_card2.getY() <= paddingY && p >= 0 && img_card2.rank == 12));
                System.out.println(" pick drag condition 3  " + (m_img == null && img_card2.getY() > paddingY && p >= 0 && p < 4 && finalDestCounts[p] == img_card2.rank && img_card2.rank == 0));
                System.out.println(" pick drag condition 4  " + (m_img != null && img_card2.getY() > paddingY && p >= 0 && p < 4 && finalDestCounts[p] == img_card2.rank && m_img.rank + 1 == img_card2.rank && img_card2.suit == m_img.suit));

                if (m_img != null && img_card2.getY() <= paddingY && img_card2.rank + 1 == m_img.rank && img_card2.isBlack != m_img.isBlack) {
                    System.out.println(" pick drag  1 ");
                    // For a tableau target, the arrow is placed one card height above the column's
                    // first-card line.
                    dropTarget.set(m_img.getX(), paddingY + cardHeight);
                    return true;
                } else if (m_img == null && img_card2.getY() <= paddingY && p >= 0 && img_card2.rank == 12) {

                    System.out.println(" pick drag  2 ");
                    dropTarget.set(paddingX + (p * cardWidth) + uiScale * (p + 1), paddingY + cardHeight);


                    return true;
                } else if (m_img == null && img_card2.getY() > paddingY + cardHeight * .51f && p >= 0 && p < 4 && finalDestCounts[p] == img_card2.rank && img_card2.rank == 0) {
                    System.out.println(" pick drag  3 ");
                    dropTarget.set(paddingX + (p * cardWidth) + uiScale * (p + 1), finalPos.y + cardHeight * .5f);


                    return true;
                } else if (m_img != null && img_card2.getY() > paddingY + cardHeight * .51f && p >= 0 && p < 4 && finalDestCounts[p] == img_card2.rank && m_img.rank + 1 == img_card2.rank && img_card2.suit == m_img.suit) {
                    System.out.println(" pick drag  4 ");
                    dropTarget.set(m_img.getX(), m_img.getY() + cardHeight * .5f);
                    return true;
                } else {
                    System.out.println(" pick drag  else ");
                    return false;
                }
            } else if ("img".equals(img_card2.displayName)) {

                System.out.println(" img drag conditon 1   " + (m_img != null && img_card2.getY() <= paddingY && img_card2.rank + 1 == m_img.rank && img_card2.isBlack != m_img.isBlack && img_card2.indexJ != m_img.indexJ));
                System.out.println(" img drag conditon 2   " + (m_img == null && img_card2.getY() <= paddingY && img_card2.rank == 12 && img_card2.indexJ != p));
                System.out.println(" img drag conditon 3   " + (m_img == null && img_card2.getY() > paddingY && p >= 0 && p < 4 && finalDestCounts[p] == img_card2.rank && img_card2.rank == 0 && dragStack.size() == 1));
                System.out.println(" img drag conditon 4   " + (m_img != null && img_card2.getY() > paddingY && p >= 0 && p < 4 && dragStack.size() == 1 && finalDestCounts[p] == img_card2.rank && m_img.rank + 1 == img_card2.rank && img_card2.suit == m_img.suit && m_img.indexI == -10));

                if (m_img != null && img_card2.getY() <= paddingY && img_card2.rank + 1 == m_img.rank && img_card2.isBlack != m_img.isBlack && img_card2.indexJ != m_img.indexJ) {
                    System.out.println(" card drag  1 ");
                    dropTarget.set(m_img.getX(), paddingY + cardHeight);
                    return true;
                } else if (m_img == null && img_card2.getY() <= paddingY && img_card2.rank == 12 && img_card2.indexJ != p) {

                    System.out.println(" card drag  2 ");
                    dropTarget.set(paddingX + (p * cardWidth) + uiScale * (p + 1), paddingY + cardHeight);

                    return true;
                } else if (m_img == null && img_card2.getY() > paddingY + cardHeight * .51f && p >= 0 && p < 4 && finalDestCounts[p] == img_card2.rank && img_card2.rank == 0 && dragStack.size() == 1) {
                    System.out.println(" card drag  3 ");
                    dropTarget.set(paddingX + (p * cardWidth) + uiScale * (p + 1), (finalPos.y + cardHeight * .5f));
                    return true;
                } else if (m_img != null && img_card2.getY() > paddingY + cardHeight * .51f && p >= 0 && p < 4 && dragStack.size() == 1 && finalDestCounts[p] == img_card2.rank && m_img.rank + 1 == img_card2.rank && img_card2.suit == m_img.suit && m_img.indexI == -10) {
                    System.out.println(" card drag  4 ");
                    dropTarget.set(m_img.getX(), m_img.getY() + cardHeight * .5f);
                    return true;
                } else {
                    System.out.println(" card drag  else ");
                    return false;
                }
            } else {
                System.out.println("drag outside else ");
                return false;
            }

        } else {
            System.out.println("drag most outside else");
            return false;
        }


    }


    /**
     * Turns over the face-down card one row above row lastI in column j, but only in the tableau
     * area. It returns that card, or null if nothing was turned over, so undo can turn it back. It
     * must be called before the moved card's indexI/indexJ change.
     */
    public CardImage revealCard(byte lastI, byte j) {
        // find the face-down card just below the moved one and turn it over
        for (int i = 0; i < tableGroup.getChildren().size; i++) {
            Actor ac = tableGroup.getChildren().get(i);
            if (ac == null || !(ac instanceof CardImage)) {
                continue;
            }
            final CardImage m_img = (CardImage) ac;
            if (m_img.getY() <= paddingY && m_img.indexI + 1 == lastI && m_img.indexJ == j && !m_img.faceUp) {
                m_img.faceUp = true;
                System.out.println("" + lastI + "" + j + " found last img which is " + m_img);
                // The card sets faceUp at once. The face texture and touchability are applied at
                // the midpoint of the flip, when its width is 0.
                m_img.addAction(Actions.sequence(Actions.scaleTo(0, 1, 0.1f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        m_img.loadFaceDrawable();
                        m_img.setTouchable(Touchable.enabled);

                    }
                }), Actions.scaleTo(1, 1, 0.2f)));
                return m_img;
            }
        }
        return null;
    }

    Vector2 dropTarget = new Vector2();

    public void setBoardTouchable(Touchable touchable) {
        tableGroup.setTouchable(touchable);
        rootGroup.setTouchable(touchable);
        System.out.println(" --------- work finished ready for new touch ");
    }

    /**
     * Shows the number of face-down cards still in pickCards, and a blank label when there are
     * none.
     */
    public void updatePendingCount() {
        pendingCount = 0;
        // A byte index is enough because pickCards holds at most the 24 stock cards.
        for (byte i = 0; i < pickCards.size(); i++) {
            if (!pickCards.get(i).faceUp)
                pendingCount++;
        }
        if (pendingCount == 0) {

            pendingLabel.setText("");
        } else {
            pendingLabel.setText("" + pendingCount);
        }
    }

    /**
     * Resumes the act() calls in render.
     */
    @Override
    public void resume() {
        paused = false;
    }

    /**
     * Shows the win panel once. Stopping the timer actions freezes the clock at the final time.
     */
    void showWinScreen() {
        if (gameOverGroup != null)
            return;
        inputLocked = true;
        gameOverGroup = new Group();
        stage.addActor(gameOverGroup);
        rootGroup.setTouchable(Touchable.disabled);
        gameOverGroup.setTouchable(Touchable.disabled);
        gameOverGroup.setPosition(-referenceHeight * scaleFactor, 0);
        if (!soundEnabled)
            passSound.play();
        if (timeLabel != null)
            timeLabel.clearActions();


        final Image dark = createNamedImage(gameOverGroup, resourceDir + "dark.png",

                -referenceHeight * scaleFactor, -referenceWidth * scaleFactor,
                referenceHeight * 2 * scaleFactor, referenceWidth * 2 * scaleFactor,
                1, false, Touchable.disabled, null, game);


        createColoredImage(gameOverGroup, resourceDir + "12.png", Color.WHITE,
                referenceHeight * 0.3f, referenceWidth * 0.6f,
                cardWidth * 1.3F, cardHeight * 1.3F,
                1, true, Touchable.disabled, null, game).setRotation(25);


        createColoredImage(gameOverGroup, resourceDir + "24.png", Color.WHITE,
                referenceHeight * 0.45f, referenceWidth * 0.62f,
                cardWidth * 1.3F, cardHeight * 1.3F,
                1, true, Touchable.disabled, null, game);

        createColoredImage(gameOverGroup, resourceDir + "36.png", Color.WHITE,
                referenceHeight * 0.6f, referenceWidth * 0.6f,
                cardWidth * 1.3F, cardHeight * 1.3F,
                1, true, Touchable.disabled, null, game).setRotation(-25);

        createColoredImage(gameOverGroup, resourceDir + backgroundName, Color.WHITE,

                referenceHeight * 0.075f, referenceWidth * 0.45f,
                referenceHeight * 0.85f, referenceHeight * 0.35f,
                1, true, Touchable.disabled, null, game);

        createSquareLabel(gameOverGroup, "You  Solved the Puzzle !", titleFont, Color.WHITE, referenceHeight * 0.47f, referenceWidth * 0.59f, referenceHeight * 0.05f, 1,
                true, Touchable.disabled);


        String[] names = new String[]{"Home", "Rate", "Replay"};
        for (byte i = 0; i < 3; i++) {
            final Actor actor = createNamedImage(gameOverGroup, resourceDir + "btn.png",

                    referenceHeight * 0.1f + referenceHeight * 0.3f * i, referenceWidth * 0.47f,
                    referenceHeight * 0.2f, referenceHeight * 0.11f,
                    1, true, Touchable.enabled, names[i].toLowerCase(), game);

            Container img = createContainerLabel(gameOverGroup, names[i], captionFont, Color.BLACK, actor.getX() + actor.getWidth() * 0.37f, actor.getY() + actor.getHeight() * 0.35f, referenceHeight * 0.05f, true, Touchable.disabled, false, 2, "");


            actor.setUserObject(img);


        }
        gameOverGroup.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer == 0) {
                    final Actor actor = gameOverGroup.hit(x, y, true);
                    if (actor == null || actor.getName() == null)
                        return false;
                    gameOverGroup.setTouchable(Touchable.disabled);
                    if (!soundEnabled)
                        touchSound.play();
                    Actor img = (Container) actor.getUserObject();
                    if (img != null)
                        img.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, .1f), Actions.scaleTo(1, 1, .1f)));
                    actor.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, .1f), Actions.scaleTo(1, 1, .1f),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    dark.setVisible(false);
                                    // Replay builds a fresh screen. Home and Rate both return to
                                    // the menu, and Rate opens the rating link first.
                                    if ("replay".equals(actor.getName())) {

                                        resetGame();
                                        stage.addAction(Actions.sequence(Actions.fadeOut(0.4f), Actions.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                CardGame.instance.setScreen(new SolitaireScreen(stage, game));

                                            }
                                        }), Actions.fadeIn(0.4f)));


                                    } else {
                                        if ("rate".equals(actor.getName())) {
                                            Gdx.net.openURI(CardGame.instance.adHost.getStoreUrl());
                                        }

                                        stage.addAction(Actions.sequence(Actions.fadeOut(0.4f), Actions.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                CardGame.instance.setScreen(new MenuScreen(stage, game));

                                            }
                                        }), Actions.fadeIn(0.4f)));
                                    }

                                    gameOverGroup.setTouchable(Touchable.enabled);
                                }
                            })));
                }
                return false;
            }
        });
        gameOverGroup.addAction(Actions.sequence(Actions.moveTo(0, 0, 0.51f, Interpolation.swing),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        dark.setVisible(true);
                        gameOverGroup.setTouchable(Touchable.childrenOnly);

                        final AdHost adHost = CardGame.instance.adHost;
                        if (adHost != null) {
                            adHost.showRewardAd();
                        }
                    }
                })));

    }

    /**
     * Stops the act() calls in render. Drawing continues.
     */
    @Override
    public void pause() {
        paused = true;
    }

    /**
     * The undo button is greyed out and untouchable whenever the stack is empty.
     */
    public void updateUndoButton() {
        if (undoStack.size() <= 0) {
            undoButton.setColor(Color.DARK_GRAY);
            ((Label) ((Container) undoButton.getUserObject()).getActor()).setColor(Color.DARK_GRAY);

            undoButton.setTouchable(Touchable.disabled);
        } else if (undoStack.size() > 0) {
            undoButton.setColor(Color.WHITE);
            ((Label) ((Container) undoButton.getUserObject()).getActor()).setColor(Color.WHITE);
            undoButton.setTouchable(Touchable.enabled);
        }
    }

    /**
     * Builds the header, labels, buttons and the input handler, then starts the deal. The labels
     * must exist before dealCards because its callbacks write to them.
     */
    @Override
    public void show() {
        final AdHost adHost = CardGame.instance.adHost;
        if (adHost != null) {
            adHost.setBannersVisible(false, true);
        }

        createImage(topGroup, resourceDir + backgroundName,
                0, 0,
                referenceHeight, referenceWidth,
                1, 1, true, Touchable.disabled, game);


        // header bar
        createImage(rootGroup, resourceDir + "dark.png",
                0, referenceWidth * 0.165f,

                referenceHeight, referenceHeight * 0.14f,
                1, 1, true, Touchable.disabled, game);


        createColoredImage(rootGroup, resourceDir + "rect.png", Color.GRAY,
                0, referenceWidth * 0.8275f,
                referenceHeight, referenceHeight * .005f,
                1, true, Touchable.disabled, "", game);


        createWrappedLabel(rootGroup, "Moves", captionFont, Color.WHITE, referenceHeight * 0.25f, referenceWidth * 0.19f, referenceWidth * .05f, true, Touchable.disabled, false, 2);


        movesLabel = createWrappedLabel(rootGroup, "", captionFont, Color.WHITE, referenceHeight * 0.25f, referenceWidth * 0.155f, referenceWidth * .05f, true, Touchable.disabled, false, 2);
        movesLabel.setText("" + moves);

        createWrappedLabel(rootGroup, "Time", captionFont, Color.WHITE, referenceHeight * 0.65f, referenceWidth * 0.19f, referenceWidth * .05f, true, Touchable.disabled, false, 2);


        timeLabel = createWrappedLabel(rootGroup, "", captionFont, Color.WHITE, referenceHeight * 0.65f, referenceWidth * 0.155f, referenceWidth * .05f, true, Touchable.disabled, false, 2);
        timeLabel.setText("00:00");


        pendingLabel = createWrappedLabel(overlayGroup, "", captionFont, Color.WHITE, referenceHeight * 0.875f, referenceWidth * 0.82f, referenceWidth * .05f, true, Touchable.disabled, false, 2);
        pendingLabel.setText("");

        foundationLabels = new Label[4];
        for (byte i = 0; i < 4; i++) {
            foundationLabels[i] = createWrappedLabel(overlayGroup, "", captionFont, Color.WHITE, i * (referenceHeight * 0.13f) + referenceHeight * 0.07f, referenceWidth * 0.972f, referenceHeight * .05f, true, Touchable.disabled, false, 2);

        }

        arrowImage = createColoredImage(overlayGroup, resourceDir + "ar.png", Color.WHITE,
                0, 0,
                cardWidth * 0.6f, cardWidth * 0.6f,
                1, false, Touchable.disabled, "", game);



        Actor resetButton = createNamedImage(rootGroup, resourceDir + "btn.png",

                referenceHeight * 0.83f, referenceWidth * 0.176f,
                referenceHeight * 0.16f, referenceHeight * 0.09f,
                1, true, Touchable.enabled, "reset", game);
        Container resImg = createContainerLabel(rootGroup, "Reset", captionFont, Color.BLACK, resetButton.getX() + resetButton.getWidth() * 0.35f, resetButton.getY() + resetButton.getHeight() * 0.3f, referenceHeight * 0.05f, true, Touchable.disabled, false, 2, "");
        resetButton.setUserObject(resImg);

        undoButton = createNamedImage(rootGroup, resourceDir + "btn.png",

                referenceHeight * 0.02f, referenceWidth * 0.176f,
                referenceHeight * 0.16f, referenceHeight * 0.09f,
                1, true, Touchable.enabled, "undo", game);

        Container undoImg = createContainerLabel(rootGroup, "Undo", captionFont, Color.BLACK, undoButton.getX() + undoButton.getWidth() * 0.35f, undoButton.getY() + undoButton.getHeight() * 0.3f, referenceHeight * 0.05f, true, Touchable.disabled, false, 2, "");
        undoButton.setUserObject(undoImg);


        Actor pauseButton = createNamedImage(rootGroup, resourceDir + "btn.png",

                referenceHeight * 0.42f, referenceWidth * 0.176f,
                referenceHeight * 0.16f, referenceHeight * 0.09f,
                1, true, Touchable.enabled, "back", game);
        Container img = createContainerLabel(rootGroup, "Back", captionFont, Color.BLACK, pauseButton.getX() + pauseButton.getWidth() * 0.35f, pauseButton.getY() + pauseButton.getHeight() * 0.3f, referenceHeight * 0.05f, true, Touchable.disabled, false, 2, "");
        pauseButton.setUserObject(img);

        updateUndoButton();

        // Returning true from touchDown is what makes touchUp arrive. Buttons act on release.
        rootGroup.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {


                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                super.touchDragged(event, x, y, pointer);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer == 0) {
                    final Actor actor = rootGroup.hit(x, y, true);
                    if (actor == null || actor.getName() == null)
                        return;
                    System.out.println(" touch down common group actor " + actor.getName());

                    // The group stays untouchable until the chosen action re-enables it.
                    rootGroup.setTouchable(Touchable.disabled);
                    if ("reset".equalsIgnoreCase(actor.getName())) {
                        if (!soundEnabled)
                            touchSound.play();

                        final Container img = (Container) actor.getUserObject();
                        if (img != null)
                            img.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, .1f), Actions.scaleTo(1, 1, .1f)));
                        actor.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, .1f), Actions.scaleTo(1, 1, .1f),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        inputLocked = true;

                                        stage.addAction(Actions.sequence(Actions.fadeOut(0.35f), Actions.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                CardGame.instance.setScreen(new SolitaireScreen(stage, game));

                                            }
                                        }), Actions.fadeIn(0.35f)));

                                    }
                                })));

                    } else if ("back".equalsIgnoreCase(actor.getName())) {
                        if (!soundEnabled)
                            touchSound.play();

                        final Container img = (Container) actor.getUserObject();
                        if (img != null)
                            img.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, .1f), Actions.scaleTo(1, 1, .1f)));
                        actor.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, .1f), Actions.scaleTo(1, 1, .1f),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        showPauseMenu();

                                    }
                                })));

                    } else if ("undo".equalsIgnoreCase(actor.getName()) && getUndoStack(SolitaireScreen.this).size() > 0) {

                        if (!soundEnabled)
                            touchSound.play();

                        final Container img = (Container) actor.getUserObject();
                        if (img != null)
                            img.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, .1f), Actions.scaleTo(1, 1, .1f)));
                        actor.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, .1f), Actions.scaleTo(1, 1, .1f),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {

                                        final UndoRecord elem = undoStack.get(undoStack.size() - 1);
                                        System.out.println(undoStack.size() + " fetchingundo->> " + elem);
                                        undoStack.remove(elem);
                                        if ("pickset".equals(elem.type)) {
                                            // the stock was refilled, put its cards back on the waste pile
                                            System.out.println(undoStack.size() + " making pick to pickdrag " + elem);
                                            // The cards are walked in reverse so the first card
                                            // moved ends up added last, on top, restoring the
                                            // waste order.
                                            for (int i = elem.cards.size() - 1; i >= 0; i--) {
                                                byte n = (byte) i;
                                                CardImage m_img = elem.cards.get(n);

                                                m_img.remove();

                                                tableGroup.addActor(m_img);
                                                m_img.displayName = "pickdrag";
                                                m_img.faceUp = true;
                                                m_img.loadFaceDrawable();
                                                m_img.setPosition(elem.pos.x, elem.pos.y);


                                            }
                                            updatePendingCount();
                                            updateUndoButton();

                                            updateMoves();
                                            rootGroup.setTouchable(Touchable.enabled);

                                        } else if ("pick".equals(elem.type)) {
                                            System.out.println(undoStack.size() + " making pickdrag to pick card " + elem);


                                            CardImage m_img = elem.card;

                                            m_img.remove();

                                            tableGroup.addActor(m_img);
                                            // Restores the row and column recorded when the card
                                            // was turned.
                                            m_img.indexI = elem.fromI;


                                            m_img.indexJ = elem.fromJ;
                                            m_img.faceUp = false;
                                            m_img.displayName = "pick";
                                            updatePendingCount();
                                            elem.card.loadBackDrawable();

                                            m_img.addAction(Actions.sequence(Actions.moveTo(elem.pos.x, elem.pos.y, 0.1f), Actions.run(new Runnable() {
                                                @Override
                                                public void run() {
                                                    rootGroup.setTouchable(Touchable.enabled);
                                                    updateUndoButton();
                                                    updateMoves();
                                                }
                                            })));
                                        } else if ("pickdrag".equals(elem.type)) {
                                            // A waste card that reached a foundation also gives
                                            // back that slot's count.
                                            if (elem.card.indexI == -10) {
                                                System.out.println(undoStack.size() + " undo from finaldest " + elem);

                                                adjustFinalCount(elem.card.indexJ, -1);

                                                elem.card.remove();
                                                tableGroup.addActor(elem.card);
                                                elem.card.indexI = elem.fromI;
                                                elem.card.indexJ = elem.fromJ;
                                                elem.card.faceUp = true;

                                                elem.card.displayName = "pickdrag";
                                                elem.card.posX = getFinalPos(SolitaireScreen.this).x;
                                                elem.card.posY = getFinalPos(SolitaireScreen.this).y;

                                                pickCards.add(elem.card);
                                                updatePendingCount();
                                                elem.card.addAction(Actions.sequence(Actions.moveTo(getFinalPos(SolitaireScreen.this).x, getFinalPos(SolitaireScreen.this).y, 0.1f), Actions.run(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        rootGroup.setTouchable(Touchable.enabled);
                                                        updateUndoButton();

                                                        updateMoves();
                                                    }
                                                })));
                                            } else {
                                                System.out.println(undoStack.size() + " undo from sy< to pickdrag " + elem);
                                                elem.card.remove();
                                                tableGroup.addActor(elem.card);
                                                elem.card.indexI = elem.fromI;
                                                elem.card.indexJ = elem.fromJ;
                                                elem.card.faceUp = true;

                                                elem.card.displayName = "pickdrag";
                                                elem.card.posX = getFinalPos(SolitaireScreen.this).x;
                                                elem.card.posY = getFinalPos(SolitaireScreen.this).y;

                                                pickCards.add(elem.card);
                                                updatePendingCount();
                                                elem.card.addAction(Actions.sequence(Actions.moveTo(getFinalPos(SolitaireScreen.this).x, getFinalPos(SolitaireScreen.this).y, 0.1f), Actions.run(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        rootGroup.setTouchable(Touchable.enabled);
                                                        updateUndoButton();

                                                        updateMoves();
                                                    }
                                                })));
                                            }
                                        } else if ("card".equals(elem.type)) {

                                            // Only a single card can have been moved to a
                                            // foundation, so just elem.card is restored. Any
                                            // revealed card is turned face down again.
                                            // A card taken from a foundation gets that slot's count back.
                                            if (elem.fromI == -10) adjustFinalCount(elem.fromJ, 1);
                                            if (elem.card.indexI == -10) {
                                                System.out.println(undoStack.size() + " undo from ekka finaldest to card " + elem);

                                                adjustFinalCount(elem.card.indexJ, -1);
                                                elem.card.remove();
                                                tableGroup.addActor(elem.card);
                                                elem.card.indexI = elem.fromI;
                                                elem.card.indexJ = elem.fromJ;
                                                elem.card.faceUp = true;

                                                elem.card.displayName = "img";
                                                elem.card.posX = elem.pos.x;
                                                elem.card.posY = elem.pos.y;
                                                if (elem.revealed != null) {

                                                    elem.revealed.faceUp = false;
                                                    elem.revealed.loadBackDrawable();

                                                }

                                                elem.card.addAction(Actions.sequence(Actions.moveTo(elem.pos.x, elem.pos.y, 0.1f), Actions.run(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        rootGroup.setTouchable(Touchable.enabled);
                                                        updateUndoButton();
                                                        updateMoves();
                                                    }
                                                })));
                                            } else {
                                                System.out.println(undoStack.size() + " undo from sy< card to another in that y  " + elem);
                                                if (elem.revealed != null) {

                                                    elem.revealed.faceUp = false;
                                                    elem.revealed.loadBackDrawable();

                                                }

                                                for (int i = 0; i < elem.cards.size(); i++) {
                                                    byte n = (byte) i;
                                                    CardImage m_img = elem.cards.get(n);
                                                    m_img.remove();

                                                    tableGroup.addActor(m_img);
                                                    // Rows are rebuilt from the recorded first row,
                                                    // stacking down by offsetY from the recorded
                                                    // position.
                                                    m_img.indexI = (byte) (elem.fromI + n);
                                                    m_img.indexJ = elem.fromJ;
                                                    m_img.faceUp = true;

                                                    m_img.displayName = "img";
                                                    m_img.posX = elem.pos.x;
                                                    m_img.posY = elem.pos.y - (n * offsetY);


                                                    m_img.addAction(Actions.sequence(Actions.moveTo(elem.pos.x, elem.pos.y - (n * offsetY), 0.1f), Actions.run(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            rootGroup.setTouchable(Touchable.enabled);
                                                            updateUndoButton();

                                                            // The whole stack counts as one move.
                                                            if (n == 0) updateMoves();
                                                        }
                                                    })));


                                                }

                                            }

                                        }


                                    }
                                })));
                    } else if ("pick".equals(actor.getName())) {
                        // stock is empty: turn the waste pile back into the stock
                        UndoRecord rec = new UndoRecord();

                        rec.pos.set(getFinalPos(SolitaireScreen.this).x, getFinalPos(SolitaireScreen.this).y);

                        rec.cards = new ArrayList<CardImage>();
                        rec.type = "pickset";
                        // Every waste card goes back to the stock face down, and the record keeps
                        // them in this order for undo.
                        for (byte j = 0; j < pickCards.size(); j++) {
                            final CardImage m_img = pickCards.get(j);
                            m_img.remove();

                            tableGroup.addActor(m_img);
                            m_img.displayName = "pick";
                            m_img.textureName = "pick";
                            m_img.faceUp = false;
                            rec.cards.add(m_img);
                            m_img.addAction(Actions.sequence(Actions.scaleTo(0, 1, 0.05f), Actions.run(new Runnable() {
                                @Override
                                public void run() {

                                    m_img.loadBackDrawable();

                                }
                            }), Actions.parallel(Actions.parallel(Actions.scaleTo(1f, 1f, .25f),
                                    Actions.moveTo(getPickPos(SolitaireScreen.this).x, getPickPos(SolitaireScreen.this).y, 0.25f))), Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    System.out.println(" pick img work finished ready for again touch on it ");
                                    updatePendingCount();
                                    rootGroup.setTouchable(Touchable.enabled);

                                }
                            })));

                        }
                        if (pickCards.isEmpty())
                            rootGroup.setTouchable(Touchable.enabled);


                        if (!rec.cards.isEmpty()) pushUndo(rec);
                    }

                }
            }
        });
        dealCards();

        // The screen comes first so keyDown sees the back key before the stage does.
        Gdx.input.setInputProcessor(new InputMultiplexer(this, this.stage));
        Gdx.input.setCatchBackKey(true);

    }

    @Override
    public void render(float deltaTime) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        // GL_COLOR_BUFFER_BIT
        Gdx.gl.glClear(16384);
        // While paused, actions stop advancing but both stages are still drawn.
        if (!paused) {
            overlayStage.act();
            stage.act();
        }
        overlayStage.draw();
        stage.draw();
    }


    @Override
    public boolean keyDown(int keycode) {
        // back key or escape
        if ((keycode == 4 || keycode == 111) && !inputLocked) {
            inputLocked = true;

            showPauseMenu();
        }
        return false;
    }

    @Override
    public void resize(int width, int height) {
        stage.getViewport().update(width, height);
        stage.getCamera().position.x = 360.0f;

        stage.getCamera().position.y = 640.0f;
        stage.getCamera().update();
    }

    /**
     * Removes every group this screen added to either stage. pauseGroup and gameOverGroup may be
     * null if they were never shown.
     */
    public void dispose() {
        if (rootGroup != null) {
            rootGroup.clear();
            rootGroup.remove();
        }
        if (gameOverGroup != null) {
            gameOverGroup.clear();
            gameOverGroup.remove();
        }
        if (tableGroup != null) {
            tableGroup.clear();
            tableGroup.remove();
        }
        if (dragGroup != null) {
            dragGroup.clear();
            dragGroup.remove();
        }
        if (overlayGroup != null) {
            overlayGroup.clear();
            overlayGroup.remove();
        }
        if (topGroup != null) {
            topGroup.clear();
            topGroup.remove();
        }
        if (pauseGroup != null) {
            pauseGroup.clear();
            pauseGroup.remove();
        }

    }

    @Override
    public void hide() {
        resetGame();
        inputLocked = false;
        dispose();

    }

    /**
     * Static accessors for the private fields, used from the anonymous listeners above.
     */
    static ArrayList getUndoStack(SolitaireScreen solitaireScreen) {
        return solitaireScreen.undoStack;
    }

    static int[] getFinalDestCounts(SolitaireScreen solitaireScreen) {
        return solitaireScreen.finalDestCounts;
    }

    static Image getArrowImage(SolitaireScreen solitaireScreen) {
        return solitaireScreen.arrowImage;
    }

    static Vector2 getStartPos(SolitaireScreen solitaireScreen) {
        return solitaireScreen.startPos;
    }

    static Vector2 getFinalPos(SolitaireScreen solitaireScreen) {
        return solitaireScreen.finalPos;
    }

    static Vector2 getPickPos(SolitaireScreen solitaireScreen) {
        return solitaireScreen.pickPos;
    }
}
