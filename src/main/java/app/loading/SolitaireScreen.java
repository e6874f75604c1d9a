/*
 * Runs one round of seven-column solitaire on a scene2d stage: a stock, a waste pile, four
 * foundations and a dealt tableau. show builds the header, buttons and labels, then calls
 * dealCards, which animates the deal and attaches addDragListener to every card. That listener
 * moves cards between tableGroup and dragGroup and checks each drop with findSlot and
 * findLastCard. State is shared through fields such as finalDestCounts, pickCards, dragStack and
 * undoStack, and through each CardImage's indexI, indexJ, displayName, posX and posY. rootGroup's
 * listener handles Reset, Back, Undo and the empty-stock refill, and updateMoves checks for the
 * win.
 */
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
import static app.cardgame.CardGame.referenceWidth;
import static app.cardgame.CardGame.referenceHeight;
import static app.cardgame.CardGame.resourceDir;
import static app.cardgame.CardGame.scaleFactor;
import static app.cardgame.CardGame.shuffleSound;
import static app.cardgame.CardGame.slotCount;
import static app.cardgame.CardGame.soundMuted;
import static app.cardgame.CardGame.stackSize;
import static app.cardgame.CardGame.takeSound;
import static app.cardgame.CardGame.titleFont;
import static app.cardgame.CardGame.touchSound;
import static app.cardgame.CardGame.columnGap;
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
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;

import com.badlogic.gdx.assets.AssetManager;

import cards.CardImage;
import cards.CardPile;
import cards.UndoRecord;
import cards.WidgetFactory;

/**
 * Being both the Screen and an InputAdapter lets keyDown see key presses before the stage does
 * (see the multiplexer set up in show). Input is gated in three ways: the touchability of
 * rootGroup and tableGroup, and the inputLocked flag. Those gates are closed during the deal,
 * while a drop or an undo is animating, and while the pause or win panel is open.
 */
public class SolitaireScreen extends InputAdapter implements Screen {
    /**
     * Set by pause and cleared by resume. While it is set, render still draws both stages but
     * skips act, so card animations and the per-second timer action freeze in place.
     */
    boolean paused;

    /**
     * Attaches the drag logic to one card. A card named "pick" sits face down on the stock and is
     * turned onto the waste pile by a tap. A card named "pickdrag" is the waste card that can be
     * dragged. A card named "img" is a tableau or foundation card. cardGroup is searched for
     * the cards stacked on top of a dragged tableau card.
     */
    public void addDragListener(final CardImage card, final Group cardGroup) {
        // Each card gets its own listener instance, so moved, hoverSlot and point belong to that
        // card. dragStack is a single screen-wide list, which is why every pointer-0 touchDown
        // clears it before it is filled again.
        card.addListener(new ClickListener() {
            // Becomes true on the first drag event of a touch. It is reset on touchDown, so the
            // take sound plays once per drag and not on every move event.
            boolean moved;
            int hoverSlot;
            Vector2 point = new Vector2();

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Only pointer 0 starts a move. A touch from any other pointer skips this block
                // and returns true without changing any state.
                if (pointer == 0) {
                    dragStack.clear();
                    moved = false;
                    hoverSlot = -1;

                    if ("pick".equals(card.displayName)) {
                        System.out.println(" touch down  on pick img " + card);
                        if (!card.faceUp) {
                            // Turning a face-down stock card: the undo record is written first,
                            // with the card's current stock coordinates, so that undo can animate
                            // it back to the same spot later.
                            UndoRecord rec = new UndoRecord();
                            rec.type = "pick";
                            rec.pos.set(card.getX(), card.getY());
                            rec.card = card;
                            pushUndo(rec);

                            if (!soundMuted)
                                pickupSound.play();

                            // The origin is set to the middle of the bottom edge, so the
                            // scale-to-zero step below shrinks the card toward that point while it
                            // is being turned.
                            card.setOrigin(card.getWidth() / 2, 0);
                            card.remove();
                            // The card is re-added to tableGroup, which puts it last among the
                            // children and so draws it above the waste cards already there.
                            tableGroup.addActor(card);
                            card.faceUp = true;
                            // From here on the card counts as the waste card. Only a card with
                            // this name is accepted by the pickdrag branches of touchUp and
                            // updateDragHint.
                            card.displayName = "pickdrag";

                            // posX and posY are the card's resting place; a failed drop snaps the
                            // card back to them. They are set to the waste spot now, before the
                            // move animation has even started.
                            card.posX = finalPos.x;
                            card.posY = finalPos.y;

                            // The face texture is swapped while the card is scaled to zero, so the
                            // change is hidden from view. updateMoves is called from that same
                            // step, so turning a stock card counts as one move.
                            card.addAction(Actions.sequence(Actions.scaleTo(0, 0, 0.05f), Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    card.loadFaceDrawable();
                                    updateMoves();
                                }
                            }), Actions.parallel(Actions.parallel(Actions.scaleTo(1f, 1f, .25f), Actions.moveTo(finalPos.x, finalPos.y, 0.125f, Interpolation.swing)

                            )), Actions.run(new Runnable() {
                                // The pending count and the undo button are refreshed only after
                                // the card has landed on the waste pile.
                                @Override
                                public void run() {
                                    updatePendingCount();
                                    updateUndoButton();
                                }
                            })));

                        }
                        // Returning false means this listener gets no touchDragged or touchUp for
                        // this touch, so a tap on the stock never becomes a drag.
                        return false;
                    }

                    // The waste card is always dragged alone. Moving it into dragGroup draws it
                    // above every card in tableGroup while it is carried.
                    if ("pickdrag".equals(card.displayName) && card.faceUp) {
                        card.remove();
                        dragGroup.addActor(card);
                        dragStack.add(card);
                        System.out.println(card + " touchdown on pickdrag now " + dragStack.size());
                        return true;
                    } else {
                        // Face-down tableau cards skip this block. They are dealt with
                        // Touchable.disabled and stay that way until revealCard turns them, so
                        // they normally never reach this listener.
                        if (card.faceUp) {
                            card.remove();
                            dragGroup.addActor(card);
                            dragStack.add(card);
                            // collect the face-up cards lying on top of this one in the same column
                            CardImage lastCard = card;
                            // This is a single forward pass over tableGroup's children. A face-up
                            // card at the next row of the same column is moved into dragStack and
                            // becomes lastCard, so grabbing row 3 of a column also picks up rows 4
                            // and 5. dragStack therefore holds the grabbed card first, followed by
                            // the cards below it in order.
                            int i = 0;
                            while (i < cardGroup.getChildren().size) {
                                Actor child = cardGroup.getChildren().get(i);
                                if (child != null && child instanceof CardImage) {
                                    CardImage nextCard = (CardImage) child;
                                    if (nextCard.faceUp && lastCard.indexI + 1 == nextCard.indexI && lastCard.indexJ == nextCard.indexJ) {
                                        // removal shifts the children, so the same index is checked again
                                        nextCard.remove();
                                        dragGroup.addActor(nextCard);
                                        dragStack.add(nextCard);
                                        lastCard = nextCard;
                                        continue;
                                    }
                                }
                                i++;
                            }
                            System.out.println(" touchdown on img " + card + "  " + dragStack.size());
                        }
                    }
                }
                // Returning true keeps this listener as the touch focus, so touchDragged and
                // touchUp follow for the same pointer.
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, final float x, final float y, int pointer) {
                // Drags from any pointer but the first are ignored, matching the pointer check in
                // touchDown.
                if (pointer != 0) return;

                if (!moved) {
                    if (!soundMuted)
                        takeSound.play();

                    moved = true;

                }
                moved = true;

                hoverSlot = -1;

                // x and y are in the card's own coordinates. localToParentCoordinates converts
                // them into the parent group's space, which is where findSlot compares them
                // against the column bounds.
                Vector2 position = card.localToParentCoordinates(point.set(x, y));
                byte p = findSlot(position.x, position.y);
                hoverSlot = p;
                System.out.println(" touch drag time  nn value " + p);

                // The card follows the finger only while the point lies within some column's x
                // range. Outside every column the card stays where it last was, and the hint arrow
                // is hidden.
                if (hoverSlot >= 0 && hoverSlot < 7) {
                    // keep the card centred under the finger
                    card.setPosition(
                            position.x - card.getWidth() / 2,
                            position.y - card.getHeight() / 2);

                    // Each later card of the run is placed offsetY below the one before it,
                    // keeping the fan shape. For example, with offsetY 20.8 and the grabbed card
                    // at y 300, the next two cards go to 279.2 and 258.4.
                    for (int i = 0; i < dragStack.size(); i++) {
                        CardImage stackCard = dragStack.get(i);
                        if (i > 0) {
                            stackCard.setPosition(
                                    card.getX(),
                                    dragStack.get(i - 1).getY() - offsetY);
                        }

                    }

                    // updateDragHint fills dropTarget only when releasing at this point would be a
                    // legal move. The arrow is then placed 20% of a card width to the right of
                    // that point's x.
                    if (updateDragHint(card, x, y)) {

                        arrowImage.setVisible(true);
                        arrowImage.setPosition(dropTarget.x + cardWidth * .2f, dropTarget.y);
                        // The endless bounce is added only if the arrow has no actions yet;
                        // otherwise every drag event would stack another copy. Each bounce moves
                        // half a card width up and back down, 0.51 s each way.
                        if (arrowImage.getActions().size == 0) {
                            arrowImage.addAction(Actions.forever(Actions.sequence(Actions.moveBy(0, cardWidth * 0.5f, 0.51f), Actions.moveBy(0, -cardWidth * .5f, 0.51f))));
                        }

                    } else {
                        arrowImage.setVisible(false);
                    }

                } else {
                    arrowImage.setVisible(false);

                }

            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer == 0) {
                    Vector2 position = card.localToParentCoordinates(point.set(x, y));
                    tableGroup.hit(position.x, position.y, true);
                    // The hint arrow is hidden and its bounce is stopped on every release,
                    // whatever the drop turns out to be.
                    arrowImage.setVisible(false);
                    arrowImage.clearActions();
                    // tableGroup stays untouchable while the drop is resolved. Every branch below
                    // ends with setBoardTouchable(Touchable.enabled), so any new branch must do
                    // the same or the board stays locked.
                    tableGroup.setTouchable(Touchable.disabled);
                    byte p = findSlot(position.x, position.y);
                    // A release outside every column returns all dragged cards to their saved posX
                    // and posY and puts them back into tableGroup.
                    if (p < 0 || p >= 7) {
                        System.out.println("touch up else outside for fling case not found space outside ");
                        if (!soundMuted)
                            errorSound.play();
                        for (int i = 0; i < dragStack.size(); i++) {
                            CardImage stackCard = dragStack.get(i);
                            stackCard.remove();
                            stackCard.setPosition(stackCard.posX, stackCard.posY);
                            tableGroup.addActor(stackCard);
                        }
                        setBoardTouchable(Touchable.enabled);
                        return;
                    }

                    // target is the card the drop would land on. In the tableau area it is the
                    // column's top face-up card; in the foundation row it is foundation p's top
                    // card; otherwise it is null. The dragged cards sit in dragGroup, not
                    // tableGroup, so they can never be their own target.
                    CardImage target = findLastCard(p, card);
                    System.out.println(card + " ------- touch up placement ----->" + p + "  lastimg  " + target);
                    System.out.println("---------------- final dest count " + finalDestCounts[0] + "  " + finalDestCounts[1] + "  " + finalDestCounts[2] + "  " + finalDestCounts[3]);

                    // Which set of rules applies depends on where the drag began. The waste card
                    // keeps the name pickdrag until it has landed somewhere.
                    if ("pickdrag".equals(card.displayName)) {
                        // card taken from the waste pile
                        System.out.println(" pick drag condition 1 " + (target != null && card.rank + 1 == target.rank && card.isBlack != target.isBlack));
                        System.out.println(" pick drag condition 2  " + (target == null && card.getY() <= paddingY && p >= 0 && card.rank == 12));
                        System.out.println(" pick drag condition 3  " + (target == null && card.getY() > paddingY && p >= 0 && p < 4 && finalDestCounts[p] == card.rank && card.rank == 0));
                        System.out.println(" pick drag condition 4  " + (target != null && card.getY() > paddingY && p >= 0 && p < 4 && finalDestCounts[p] == card.rank && target.rank + 1 == card.rank && card.suit == target.suit));

                        // card.getY() splits the screen in two. At or below paddingY counts as the
                        // tableau; above paddingY plus 0.51 card heights counts as the foundation
                        // row. A tableau drop needs a rank exactly one below the target and the
                        // other colour, such as a black rank 5 onto a red rank 6.
                        if (target != null && card.getY() <= paddingY && card.rank + 1 == target.rank && card.isBlack != target.isBlack) {
                            System.out.println(" found new pos for pick drag after " + target);
                            if (!soundMuted)
                                backSound.play();


                            // The undo record stores the card's indices from before the move and
                            // the waste spot finalPos, which is where undo sends the card back.
                            UndoRecord rec = new UndoRecord();
                            rec.type = "pickdrag";
                            rec.fromI = card.indexI;
                            rec.fromJ = card.indexJ;


                            rec.pos.set(finalPos.x, finalPos.y);

                            rec.card = card;
                            pushUndo(rec);


                            updateUndoButton();
                            // updateMoves does its counting and its win check only after a 0.1 s
                            // fade, so by then it sees the state set by the lines below.
                            updateMoves();

                            card.remove();
                            card.displayName = "img";
                            // Removing the card from pickCards takes it out of the stock and
                            // waste, so a later stock refill no longer collects it.
                            pickCards.remove(card);
                            // The card joins the target's column one row below the target and
                            // offsetY lower on screen. For example, a target at row 4 puts the
                            // card at row 5.
                            card.indexI = (byte) (target.indexI + 1);
                            card.indexJ = target.indexJ;

                            card.posX = target.getX();
                            card.posY = (target.getY() - offsetY);

                            tableGroup.addActor(card);
                            card.setPosition(target.getX(), target.getY() - offsetY);

                            setBoardTouchable(Touchable.enabled);
                        } else if (target == null && card.getY() <= paddingY && p >= 0 && card.rank == 12) {

                            System.out.println(" blank placing king of pickdrag ");
                            if (!soundMuted)
                                backSound.play();

                            UndoRecord rec = new UndoRecord();
                            rec.type = "pickdrag";
                            rec.fromI = card.indexI;
                            rec.fromJ = card.indexJ;
                            rec.pos.set(finalPos.x, finalPos.y);

                            rec.card = card;
                            pushUndo(rec);

                            updateUndoButton();
                            updateMoves();

                            card.remove();
                            card.displayName = "img";
                            pickCards.remove(card);
                            // The card starts the column at row 0, at the column's x and at
                            // paddingY.
                            card.indexI = 0;
                            card.indexJ = p;

                            // Column x: paddingX + p*cardWidth + columnGap*(p+1). With the example
                            // metrics, column 2 is 13 + 80 + 20.25 = 113.25.
                            card.posX = paddingX + (p * cardWidth) + columnGap * (p + 1);
                            card.posY = paddingY;
                            tableGroup.addActor(card);
                            card.setPosition(card.posX, card.posY);

                            setBoardTouchable(Touchable.enabled);

                        }
                        // an ace onto an empty foundation
                        else if (target == null && card.getY() > paddingY + cardHeight * .51f && p >= 0 && p < 4 && finalDestCounts[p] == card.rank && card.rank == 0) {
                            System.out.println(" blank placing Ekka of pickdrag ");
                            if (!soundMuted)
                                backSound.play();


                            UndoRecord rec = new UndoRecord();
                            rec.fromI = card.indexI;
                            rec.fromJ = card.indexJ;
                            rec.type = "pickdrag";
                            rec.card = card;
                            rec.pos.set(finalPos.x, finalPos.y);
                            pushUndo(rec);
                            updateUndoButton();

                            // A card already marked as lying on a foundation (indexI -10) first
                            // gives up its count on that slot, so it is not counted twice.
                            if (card.indexI == -10) {
                                adjustFinalCount(card.indexJ, -1);
                            }
                            // The count for slot p goes from 0 to 1, which means the next card
                            // accepted there must have rank 1.
                            adjustFinalCount(p, 1);
                            updateMoves();
                            card.remove();

                            card.displayName = "img";
                            pickCards.remove(card);
                            // indexI -10 marks a card that lies on a foundation. findLastCard,
                            // undo and the drop conditions all test for this value.
                            card.indexI = -10;
                            card.indexJ = p;

                            card.posX = paddingX + (p * cardWidth) + columnGap * (p + 1);
                            // The foundations share the stock's row, so their y is pickPos.y.
                            card.posY = pickPos.y;
                            tableGroup.addActor(card);
                            card.setPosition(card.posX, card.posY);
                            setBoardTouchable(Touchable.enabled);

                        }
                        // the next card of the same suit onto a foundation
                        else if (target != null && card.getY() > paddingY + cardHeight * .51f && p >= 0 && p < 4 && finalDestCounts[p] == card.rank && target.rank + 1 == card.rank && card.suit == target.suit) {

                            System.out.println(card + " found new pos for pick drag at final dest " + target);
                            if (!soundMuted)
                                backSound.play();


                            UndoRecord rec = new UndoRecord();
                            rec.fromI = card.indexI;
                            rec.fromJ = card.indexJ;
                            rec.type = "pickdrag";
                            rec.card = card;

                            // posX and posY still hold the waste spot, set when the card was
                            // turned, so undo returns the card there.
                            rec.pos.set(card.posX, card.posY);
                            pushUndo(rec);
                            updateUndoButton();


                            if (card.indexI == -10) {
                                adjustFinalCount(card.indexJ, -1);
                            }
                            adjustFinalCount(p, 1);

                            updateMoves();

                            card.remove();
                            card.displayName = "img";
                            pickCards.remove(card);
                            card.indexI = -10;
                            // The column index comes from target, which findLastCard only returns
                            // when its indexJ equals p.
                            card.indexJ = target.indexJ;

                            card.posX = target.getX();
                            card.posY = pickPos.y;

                            tableGroup.addActor(card);
                            card.setPosition(card.posX, card.posY);
                            setBoardTouchable(Touchable.enabled);
                        } else {
                            if (!soundMuted)
                                errorSound.play();

                            // no valid place, back to the waste pile
                            System.out.println(" touch up on picdrag ");
                            // No legal place was found: the card keeps its waste name and slides
                            // back to finalPos over 0.1 s.
                            card.displayName = "pickdrag";
                            card.remove();
                            tableGroup.addActor(card);
                            card.addAction(Actions.sequence(Actions.moveTo(finalPos.x, finalPos.y, 0.1f)));
                            setBoardTouchable(Touchable.enabled);
                        }


                    } else if ("img".equals(card.displayName)) {
                        // card (or stack) taken from the tableau
                        System.out.println(" img drag conditon 1   " + (target != null && card.getY() <= paddingY && card.rank + 1 == target.rank && card.isBlack != target.isBlack && card.indexJ != target.indexJ));
                        System.out.println(" img drag conditon 2   " + (target == null && card.getY() <= paddingY && card.rank == 12 && card.indexJ != p));
                        System.out.println(" img drag conditon 3   " + (target == null && card.getY() > paddingY && p >= 0 && p < 4 && finalDestCounts[p] == card.rank && card.rank == 0 && dragStack.size() == 1));
                        System.out.println(" img drag conditon 4   " + (target != null && card.getY() > paddingY && p >= 0 && p < 4 && dragStack.size() == 1 && finalDestCounts[p] == card.rank && target.rank + 1 == card.rank && card.suit == target.suit && target.indexI == -10));

                        // The target must lie in another column; dropping a run on its own
                        // column's top card is refused.
                        if (target != null && card.getY() <= paddingY && card.rank + 1 == target.rank && card.isBlack != target.isBlack && card.indexJ != target.indexJ) {
                            System.out.println(" found new pos for img drag after " + target);

                            // revealCard has to run while card.indexI and indexJ still hold the
                            // old place, because it looks for the face-down card one row above in
                            // that same column. The card it returns goes into the undo record, so
                            // undo can turn it face down again.
                            CardImage revealed = revealCard(card.indexI, card.indexJ);

                            updateMoves();

                            if (!soundMuted)
                                backSound.play();

                            // A card dragged off a foundation (indexI -10) lowers that slot's
                            // count. revealCard finds nothing for such a card, since no card sits
                            // at row -11.
                            if (card.indexI == -10) {
                                adjustFinalCount(card.indexJ, -1);
                            }


                            UndoRecord rec = new UndoRecord();
                            rec.revealed = revealed;

                            // pos is where the grabbed card rested before the move; undo rebuilds
                            // the whole run downward from this point.
                            rec.pos.set(card.posX, card.posY);

                            rec.type = "card";
                            rec.fromI = card.indexI;
                            rec.fromJ = card.indexJ;
                            rec.card = card;
                            rec.cards = new ArrayList<CardImage>();

                            // Each card of the run goes to row target.indexI + i + 1, at y
                            // target.posY - (i + 1) * offsetY. For example, a target at row 2, y
                            // 427.2, with offsetY 20.8 and a two-card run puts the cards at rows 3
                            // and 4, y 406.4 and 385.6.
                            for (int i = 0; i < dragStack.size(); i++) {
                                CardImage stackCard = dragStack.get(i);
                                stackCard.remove();
                                tableGroup.addActor(stackCard);
                                rec.cards.add(stackCard);

                                stackCard.indexJ = target.indexJ;
                                stackCard.indexI = (byte) (target.indexI + i + 1);


                                stackCard.posX = target.getX();
                                stackCard.posY = target.posY - ((i + 1) * offsetY);

                                stackCard.setPosition(target.getX(), target.posY - ((i + 1) * offsetY));


                            }

                            pushUndo(rec);
                            updateUndoButton();
                            setBoardTouchable(Touchable.enabled);
                        } else if (target == null && card.getY() <= paddingY && card.rank == 12 && card.indexJ != p) {

                            System.out.println(" found new pos for img drag at blank pos start with king " + target);

                            CardImage revealed = revealCard(card.indexI, card.indexJ);

                            updateMoves();

                            if (!soundMuted)
                                backSound.play();


                            if (card.indexI == -10) {
                                adjustFinalCount(card.indexJ, -1);
                            }

                            UndoRecord rec = new UndoRecord();
                            rec.revealed = revealed;

                            rec.pos.set(card.posX, card.posY);
                            rec.type = "card";
                            rec.fromI = card.indexI;
                            rec.fromJ = card.indexJ;
                            rec.card = card;
                            rec.cards = new ArrayList<CardImage>();

                            // The run is rebuilt from row 0 of column p: row i goes to paddingY -
                            // i * offsetY at that column's x.
                            for (int i = 0; i < dragStack.size(); i++) {
                                CardImage stackCard = dragStack.get(i);
                                stackCard.remove();
                                tableGroup.addActor(stackCard);
                                rec.cards.add(stackCard);
                                stackCard.indexJ = p;
                                stackCard.indexI = (byte) (i);


                                stackCard.posX = paddingX + (p * cardWidth) + columnGap * (p + 1);
                                stackCard.posY = paddingY - (i * offsetY);

                                stackCard.setPosition(stackCard.posX, stackCard.posY);


                            }

                            pushUndo(rec);
                            updateUndoButton();
                            setBoardTouchable(Touchable.enabled);

                        } else if (target == null && card.getY() > paddingY + cardHeight * .51f && p >= 0 && p < 4 && finalDestCounts[p] == card.rank && card.rank == 0 && dragStack.size() == 1) {
                            System.out.println("blank placing img starting with A ");

                            // Calling updateMoves before adjustFinalCount is fine here: its win
                            // check runs after the 0.1 s fade, by which time the new count is in
                            // place.
                            updateMoves();

                            if (!soundMuted)
                                backSound.play();



                            if (card.indexI == -10) {
                                adjustFinalCount(card.indexJ, -1);
                            }
                            adjustFinalCount(p, 1);
                            CardImage revealed = revealCard(card.indexI, card.indexJ);

                            UndoRecord rec = new UndoRecord();
                            rec.card = card;
                            rec.fromI = card.indexI;
                            rec.fromJ = card.indexJ;
                            rec.type = "card";
                            rec.revealed = revealed;
                            rec.pos.set(card.posX, card.posY);
                            pushUndo(rec);
                            updateUndoButton();

                            card.remove();
                            card.indexI = -10;
                            card.indexJ = p;
                            card.posX = paddingX + (p * cardWidth) + columnGap * (p + 1);
                            card.posY = pickPos.y;

                            tableGroup.addActor(card);

                            card.setPosition(card.posX, card.posY);

                            setBoardTouchable(Touchable.enabled);


                        } else if (target != null && card.getY() > paddingY + cardHeight * .51f && p >= 0 && p < 4 && dragStack.size() == 1 && finalDestCounts[p] == card.rank && target.rank + 1 == card.rank && card.suit == target.suit && target.indexI == -10) {
                            System.out.println(card + " found new pos for img drag at final  " + target);

                            updateMoves();
                            if (!soundMuted)
                                backSound.play();


                            if (card.indexI == -10)
                                adjustFinalCount(card.indexJ, -1);
                            adjustFinalCount(p, 1);

                            CardImage revealed = revealCard(card.indexI, card.indexJ);

                            UndoRecord rec = new UndoRecord();
                            rec.card = card;
                            rec.fromI = card.indexI;
                            rec.fromJ = card.indexJ;
                            rec.type = "card";
                            rec.revealed = revealed;
                            rec.pos.set(card.posX, card.posY);
                            pushUndo(rec);
                            updateUndoButton();


                            card.remove();
                            card.displayName = "img";


                            card.indexI = -10;
                            card.indexJ = target.indexJ;

                            card.posX = target.getX();
                            card.posY = pickPos.y;

                            tableGroup.addActor(card);


                            card.setPosition(card.posX, card.posY);

                            setBoardTouchable(Touchable.enabled);
                        } else {
                            System.out.println(" first else " + dragStack.size());
                            if (!soundMuted)
                                errorSound.play();

                            for (int i = 0; i < dragStack.size(); i++) {
                                CardImage stackCard = dragStack.get(i);
                                stackCard.remove();
                                stackCard.setPosition(stackCard.posX, stackCard.posY);
                                tableGroup.addActor(stackCard);
                            }

                            setBoardTouchable(Touchable.enabled);
                        }
                    } else {

                        // Cards with any name other than pickdrag or img are returned to place in
                        // the same way.
                        System.out.println("touch up else  not found space outside ");
                        if (!soundMuted)
                            errorSound.play();

                        for (int i = 0; i < dragStack.size(); i++) {
                            CardImage stackCard = dragStack.get(i);
                            stackCard.remove();
                            stackCard.setPosition(stackCard.posX, stackCard.posY);
                            tableGroup.addActor(stackCard);
                        }

                        setBoardTouchable(Touchable.enabled);
                    }

                }


            }
        });

    }

    /**
     * The cards carried by the current drag, with the grabbed card first. It is cleared on each
     * pointer-0 touchDown.
     */
    ArrayList<CardImage> dragStack = new ArrayList<CardImage>();
    public Label movesLabel;

    /**
     * The stock and waste cards. Each stock card is added when its deal move ends; a card is
     * removed when it is placed on the tableau or a foundation and added back by undo. In this
     * list, faceUp false means the card is in the stock and true means it is on the waste pile.
     */
    ArrayList<CardImage> pickCards = new ArrayList<CardImage>();

    /**
     * moves is raised by updateMoves. seconds counts from the end of the deal, and minutes is
     * derived from it on each tick.
     */
    int moves, seconds, minutes;
    public Label timeLabel;


    /**
     * Undo history. pushUndo appends to it, and the Undo button pops the last element.
     */
    ArrayList<UndoRecord> undoStack = new ArrayList<UndoRecord>();

    /**
     * pickPos is the stock spot, finalPos the waste spot, and startPos where cards appear before
     * the deal moves them. All three are set in dealCards.
     */
    Vector2 pickPos, finalPos, startPos;
    /**
     * finalDestCounts[k] is the number of cards on foundation k. That number is also the rank the
     * foundation will accept next.
     */
    int[] finalDestCounts;

    private ArrayList<CardPile> spareCards = new ArrayList<CardPile>();
    private ArrayList<CardImage> reserveCards = new ArrayList<CardImage>();

    /**
     * Its user object is the Container holding its label; updateUndoButton recolours the button
     * and that label together.
     */
    private Image undoButton;

    /**
     * Shows how many face-down cards remain in the stock; it is blank when none remain.
     */
    public Label pendingLabel;
    public Label[] foundationLabels;

    /**
     * The bouncing hint shown during a drag over a legal drop spot.
     */
    Image arrowImage;


    /**
     * Groups added to a stage are drawn in the order they were added. tableGroup's cards therefore
     * draw over rootGroup's outlines and buttons, dragGroup's carried cards over the table, and
     * overlayGroup's labels and arrow over everything. rootGroup starts untouchable, with
     * inputLocked set, until the deal finishes.
     */
    public SolitaireScreen(Stage stage, AssetManager assets) {

        this.stage = stage;
        this.assets = assets;

        rootGroup = new Group();
        stage.addActor(rootGroup);
        rootGroup.setTouchable(Touchable.disabled);
        inputLocked = true;

        topGroup = new Group();
        // topGroup belongs to overlayStage, which render draws before stage, so the background
        // placed in it sits beneath the whole table.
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

    /**
     * A reusable buffer for findLastCard's tableau search; it is cleared at the start of each such
     * search.
     */
    ArrayList<CardImage> candidateCards = new ArrayList<CardImage>();
    ArrayList<CardImage> checkedCards = new ArrayList<CardImage>();
    public Stage stage;
    public AssetManager assets;
    Group rootGroup;
    /**
     * While set, the back and escape keys do nothing. It is set during the deal, while a panel is
     * open and during reset.
     */
    boolean inputLocked;
    private Group topGroup;
    Group tableGroup;
    /**
     * Card ids in dealing order: the first 28 go to the tableau and the rest to the stock.
     */
    ArrayList<Integer> deck;
    Group dragGroup, overlayGroup;
    Group gameOverGroup, pauseGroup;


    /**
     * Clears the round's counters and lists. It uses movesLabel and timeLabel, so it only works
     * after show has created them. Clearing timeLabel's actions stops the per-second timer.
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
     * At most one pause panel exists at a time; pauseGroup is null exactly when none is open.
     */
    void showPauseMenu() {
        if (pauseGroup != null)
            return;
        inputLocked = true;
        pauseGroup = new Group();
        stage.addActor(pauseGroup);
        rootGroup.setTouchable(Touchable.disabled);
        pauseGroup.setTouchable(Touchable.disabled);
        // The panel starts one scaled screen width to the left, off screen, and slides in from
        // there.
        pauseGroup.setPosition(-referenceWidth * scaleFactor, 0);


        // The dark backdrop is twice the screen in each direction and offset by a full screen, so
        // it covers the view wherever the panel stands. It stays hidden until the slide ends. It
        // has no name, so the panel's listener ignores touches on it.
        final Image dark = createNamedImage(pauseGroup, resourceDir + "dark.png",

                -referenceWidth * scaleFactor, -referenceHeight * scaleFactor,
                referenceWidth * 2 * scaleFactor, referenceHeight * 2 * scaleFactor,
                1, false, Touchable.enabled, null, assets);

        createColoredImage(pauseGroup, resourceDir + backgroundName, Color.WHITE,

                referenceWidth * 0.075f, referenceHeight * 0.425f,
                referenceWidth * 0.85f, referenceWidth * 0.45f,
                1, true, Touchable.disabled, null, assets);

        createSquareLabel(pauseGroup, "End Current Round ?", titleFont, Color.WHITE, referenceWidth * 0.47f, referenceHeight * 0.6f, referenceWidth * 0.05f, Align.center,
                true, Touchable.disabled);


        // The middle button's name is son or soff, depending on the mute state, while its label
        // always reads Sound. The other buttons are named Yes and Not.
        String[] names = new String[]{"Yes", "Sound", "Not"};
        for (byte i = 0; i < 3; i++) {
            final Actor actor = createNamedImage(pauseGroup, resourceDir + "btn.png",

                    referenceWidth * 0.1f + referenceWidth * 0.3f * i, referenceHeight * 0.46f,
                    referenceWidth * 0.2f, referenceWidth * 0.11f,
                    1, true, Touchable.enabled, i == 1 ? (soundMuted ? "soff" : "son") : names[i], assets);

            Container label = createContainerLabel(pauseGroup, names[i], captionFont, Color.BLACK, actor.getX() + actor.getWidth() * 0.38f, actor.getY() + actor.getHeight() * 0.35f, referenceWidth * 0.05f, true, Touchable.disabled, false, Align.top, "");


            // The label container is kept as the button's user object, so the touch handler can
            // animate and recolour it together with the button.
            actor.setUserObject(label);

            if (i == 1 && soundMuted) {
                actor.setColor(Color.DARK_GRAY);
                ((Label) label.getActor()).setColor(Color.DARK_GRAY);
            }
        }
        pauseGroup.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer == 0) {
                    // x and y arrive in pauseGroup's coordinates. Only named actors, which here
                    // are the three buttons, trigger anything.
                    final Actor actor = pauseGroup.hit(x, y, true);
                    if (actor == null || actor.getName() == null)
                        return false;
                    // The panel becomes untouchable until the press animation ends, so a quick
                    // double tap cannot fire twice. The sound toggles make it touchable again
                    // afterwards; Yes and Not leave that to the screen change or the panel's
                    // removal.
                    pauseGroup.setTouchable(Touchable.disabled);
                    if (!soundMuted)
                        touchSound.play();
                    final Container label = (Container) actor.getUserObject();
                    if (label != null)
                        label.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, .1f), Actions.scaleTo(1, 1, .1f)));
                    actor.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, .1f), Actions.scaleTo(1, 1, .1f),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    // Yes fades both stages out, swaps to the menu screen halfway
                                    // through the fade, and fades back in.
                                    if ("yes".equalsIgnoreCase(actor.getName())) {
                                        dark.setVisible(false);
                                        overlayStage.addAction(Actions.sequence(Actions.fadeOut(0.35f), Actions.fadeIn(0.35f)));
                                        stage.addAction(Actions.sequence(Actions.fadeOut(0.35f), Actions.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                CardGame.instance.setScreen(new MenuScreen(stage, assets));
                                            }
                                        }), Actions.fadeIn(0.35f)));

                                    } else if ("soff".equalsIgnoreCase(actor.getName())) {
                                        // The button's name carries the mute state, so renaming it
                                        // makes the next tap switch the other way.
                                        actor.setName("son");
                                        soundMuted = false;
                                        actor.setColor(Color.WHITE);
                                        ((Label) label.getActor()).setColor(Color.WHITE);
                                        pauseGroup.setTouchable(Touchable.enabled);


                                    } else if ("son".equalsIgnoreCase(actor.getName())) {
                                        actor.setName("soff");
                                        soundMuted = true;
                                        actor.setColor(Color.DARK_GRAY);
                                        ((Label) label.getActor()).setColor(Color.DARK_GRAY);
                                        pauseGroup.setTouchable(Touchable.enabled);

                                    } else {
                                        // Any other named button closes the panel: it slides out,
                                        // is then cleared and set to null so it can open again,
                                        // rootGroup gets childrenOnly touch back, and inputLocked
                                        // is lifted.
                                        dark.setVisible(false);
                                        pauseGroup.addAction(Actions.sequence(Actions.moveTo(-referenceWidth * scaleFactor, 0, 0.51f, Interpolation.swing),
                                                Actions.run(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (pauseGroup != null) {
                                                            pauseGroup.clear();
                                                            pauseGroup.remove();
                                                            pauseGroup = null;
                                                        }
                                                        rootGroup.setTouchable(Touchable.childrenOnly);
                                                        inputLocked = false;
                                                    }
                                                })));
                                    }
                                }
                            })));
                }
                // Returning false is enough here, because the action runs on touchDown and no
                // touchUp is needed.
                return false;
            }
        });
        // The panel slides in over 0.51 s. Only after that is the backdrop shown and the buttons
        // made touchable.
        pauseGroup.addAction(Actions.sequence(Actions.moveTo(0, 0, 0.51f, Interpolation.swing),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        dark.setVisible(true);
                        pauseGroup.setTouchable(Touchable.childrenOnly);
                    }
                })));
    }

    /**
     * Scratch vector for updateDragHint, kept apart from the listener's point vector.
     */
    Vector2 tmp = new Vector2();

    /**
     * Returns the column 0 to 6 whose x range contains x; y is not used. Adjacent ranges meet
     * exactly, because column i's upper bound equals column i+1's lower bound. With the example
     * metrics, x below 16.375 or above 343.625 gives -1. Since foundations 0 to 3 sit above
     * columns 0 to 3, the result doubles as a foundation index.
     */
    public byte findSlot(float x, float y) {
        // referenceWidth is used here as the horizontal extent of the layout, the same as in
        // dealCards.
        if (x < 0 || x > referenceWidth)
            return -1;
        for (byte i = 0; i < 7; i++) {
            // Column i spans from its left edge minus half a gap to its right edge plus half a
            // gap. With columnGap 6.75, paddingX 13 and cardWidth 40, column 2 covers 13 + 80 +
            // 16.875 = 109.875 up to 13 + 80 + 23.625 + 40 = 156.625.
            if (x >= paddingX + (i * cardWidth) + columnGap * (0.5f + i) && x <= paddingX + (i * cardWidth) + (columnGap * (i + 1.5f) + offsetX)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Has two modes, chosen by the dragged card's height: in the tableau area it returns column
     * j's top face-up card, and in the foundation row it returns foundation j's top card. It
     * returns null when no card qualifies, or when j is negative.
     */
    public CardImage findLastCard(byte j, CardImage card) {


        if ((card.getY() <= paddingY)) {
            candidateCards.clear();

            System.out.println(" searching for img normal lastcard at j " + j);
            for (int i = 0; i < tableGroup.getChildren().size; i++) {
                Actor child = tableGroup.getChildren().get(i);
                if (j < 0 || child == null || !(child instanceof CardImage)) {
                    continue;
                }
                CardImage candidate = (CardImage) child;
                // Cards above paddingY lie on the foundations or the stock and are left out of the
                // tableau search.
                if (candidate.getY() > paddingY)
                    continue;

                if (candidate.indexJ == j && candidate.faceUp) {
                    candidateCards.add(candidate);
                }
            }

            // the topmost face-up card of the column
            if (candidateCards.size() > 0) {

                // The highest z-index belongs to the card added to tableGroup most recently.
                // Within a column that is the card drawn on top, the lowest one in the fan.
                CardImage result = candidateCards.get(0);
                for (byte i = 0; i < candidateCards.size(); i++) {
                    CardImage candidate = candidateCards.get(i);
                    if (candidate.getZIndex() > result.getZIndex())
                        result = candidateCards.get(i);
                }

                return result;
            }
        } else {
            System.out.println(" searching for final dest lastcard at " + j);

            for (int i = 0; i < tableGroup.getChildren().size; i++) {
                Actor child = tableGroup.getChildren().get(i);
                if (j < 0 || child == null || !(child instanceof CardImage)) {
                    continue;
                }
                CardImage candidate = (CardImage) child;
                // A foundation's top card is the one whose rank plus one equals the slot's count;
                // with a count of 3, for example, that is the rank 2 card.
                if (candidate.getY() > paddingY + cardHeight * .51f && candidate.indexJ == j && candidate.faceUp && candidate.rank + 1 == (finalDestCounts[j])) {
                    return candidate;
                }
            }

        }

        return null;
    }


    /**
     * Changes a foundation's card count, clamping the result at zero. slot must be between 0 and
     * 3, or the array access throws.
     */
    public void adjustFinalCount(int slot, int adjustment) {
        finalDestCounts[slot] += adjustment;
        if (finalDestCounts[slot] < 0)
            finalDestCounts[slot] = 0;
        System.out.println("---------------- final dest count " + finalDestCounts[0] + "  " + finalDestCounts[1] + "  " + finalDestCounts[2] + "  " + finalDestCounts[3]);

    }

    /**
     * Fades movesLabel out, raises the count, then fades it back in, so the label changes about
     * 0.1 s after the call. The win check runs at that same moment.
     */
    void updateMoves() {
        movesLabel.addAction(Actions.sequence(Actions.fadeOut(0.1f), Actions.run(new Runnable() {
            @Override
            public void run() {

                moves++;
                movesLabel.setText("" + moves);

                // A count above 12 means 13 cards on a foundation; when all four have that many,
                // the board is locked and the win panel opens.
                if (finalDestCounts[0] > 12 && finalDestCounts[1] > 12 && finalDestCounts[2] > 12 && finalDestCounts[3] > 12) {
                    System.out.println(" all match found so game is over ");
                    tableGroup.setTouchable(Touchable.disabled);
                    rootGroup.setTouchable(Touchable.disabled);
                    showWinScreen();
                }
            }
        }), Actions.fadeIn(0.1f)));

    }

    /**
     * Appends a record to the undo history. The caller refreshes the undo button itself.
     */
    public void pushUndo(UndoRecord record) {
        undoStack.add(record);
        System.out.println(undoStack.size() + " undo added " + record);
    }

    /**
     * The deal cursor lives in fields because the anonymous Runnables below cannot assign to local
     * variables. pendingCount is recomputed by updatePendingCount.
     */
    int dealCount; int dealRow; int dealCol; int pendingCount;

    /**
     * Builds the deck order for the chosen difficulty, computes the layout metrics, draws the
     * empty slot outlines, and then runs one long action. That action deals the tableau, then the
     * stock, then unlocks input and starts the timer.
     */
    void dealCards() {
        deck.clear();

        // slotCount is a shared static that is set here before it feeds the columnGap and paddingX
        // formulas below.
        stackSize = 1;
        slotCount = 7;
        if (difficulty == 0) {
            // the tableau cards keep their order, only the stock is shuffled
            ArrayList<Integer> stockCards = new ArrayList<Integer>();
            for (int n = 0; n < 52; n++) {
                if (n < 28) {
                    deck.add(n);
                } else {
                    stockCards.add(n);
                }
            }
            Collections.shuffle(stockCards);
            for (final int n : stockCards) {
                deck.add(n);
            }

        } else if (difficulty == 1) {
            ArrayList<Integer> stockCards = new ArrayList<Integer>();
            for (int n = 0; n < 52; n++) {
                if (n < 28) {
                    deck.add(n);
                } else {
                    stockCards.add(n);
                }
            }
            // At difficulty 1, the 28 tableau ids are shuffled among themselves and the 24 stock
            // ids among themselves, so the two groups never mix.
            Collections.shuffle(deck);
            Collections.shuffle(stockCards);
            for (final int n : stockCards) {
                deck.add(n);
            }
        } else {
            // Any other difficulty shuffles all 52 ids together.
            for (int n = 0; n < 52; n++) {
                deck.add(n);
            }

            Collections.shuffle(deck);
        }
        System.out.println(" after img shuffling " + deck);
        tableGroup.setTouchable(Touchable.disabled);

        // offsetX holds the card width; findSlot uses it as the extra width on the right end of
        // each column's range.
        offsetX = cardWidth;
        // The total gap width is 15% of referenceWidth, split over slotCount+1 gaps. With
        // referenceWidth 360 and 7 columns, each gap is 6.75.
        columnGap = referenceWidth * 0.15f / (slotCount + 1);

        // Centres the 7 columns and 8 gaps. With referenceWidth 360 and cardWidth 40: (360 - 280
        // - 54) / 2 = 13.
        paddingX = (referenceWidth - offsetX * slotCount - columnGap * (slotCount + 1)) / 2;
        // paddingY is the bottom edge of the tableau's first row, placing a card's top at 82% of
        // the height. With referenceHeight 640 and cardHeight 56 it is 524.8 - 56 = 468.8.
        paddingY = (referenceHeight * 0.82f - cardHeight);

        // offsetY is the vertical step between fanned cards: 3.25% of the height, which gives 20.8
        // for a height of 640.
        offsetY = referenceHeight * 0.0325f;

        tableGroup.setTouchable(Touchable.disabled);


        // The stock sits one card width and one gap in from the right edge. With the example
        // metrics x is 360 - 40 - 6.75 = 313.25, and y is 0.979 * 640 - 1.1 * 56 = 564.96.
        pickPos.set(referenceWidth - cardWidth - columnGap, referenceHeight * .979f - cardHeight * 1.1f);
        // The waste pile sits 1.25 card widths left of the stock at the same y, so pickPos.y and
        // finalPos.y are interchangeable.
        finalPos.set(pickPos.x - cardWidth * 1.25f, pickPos.y);
        // Dealt cards start centred horizontally, 15% of the height up the screen, and slide from
        // there to their places.
        startPos.set(referenceWidth * .5f - cardWidth / 2, referenceHeight * .15f);

        // foundation slots
        for (byte i = 0; i < 4; i++) {
            // Each foundation outline is 5% wider than a card, and taller by 5% of the card width.
            // It is shifted left and down by 2.5% of the width so that it frames a card placed
            // there.
            createPlainImage(rootGroup, resourceDir + "line.png", paddingX + (i * cardWidth) + (columnGap * (i + 1)) - cardWidth * .025f, pickPos.y - cardWidth * .025f, cardWidth * 1.05f, cardHeight + cardWidth * 0.05f, 1, true, Touchable.disabled, assets);
            createWrappedLabel(rootGroup, "A", captionFont, Color.WHITE, paddingX + (i * cardWidth) + (columnGap * (i + 1)) + cardWidth * 0.25f, pickPos.y + cardWidth * .75f, referenceWidth * 0.05f, true, Touchable.disabled, false, Align.top);
        }


        // The stock outline is named pick and is touchable in rootGroup. It can only be hit when
        // no stock card lies over it, and then show's touchUp refills the stock from the waste.
        createNamedImage(rootGroup, resourceDir + "line.png", pickPos.x, pickPos.y, cardWidth, cardHeight, 1, true, Touchable.enabled, "pick", assets);

        // tableau slots
        for (byte i = 0; i < 7; i++) {
            createPlainImage(rootGroup, resourceDir + "line.png", paddingX + (i * cardWidth) + (columnGap * (i + 1)), paddingY, cardWidth, cardHeight, 1, true, Touchable.disabled, assets);

        }

        dealCount = 0;

        if (!soundMuted)
            shuffleSound.play();


        // One action sequence: 28 tableau deals 0.08 s apart, a 0.1 s pause, then the stock deal
        // and the unlock.
        rootGroup.addAction(Actions.sequence(
                // initial deal of the 28 tableau cards
                Actions.repeat(28, Actions.sequence(Actions.delay(0.08F), Actions.run(new Runnable() {


                    @Override
                    public void run() {
                        // Every card starts showing its back, untouchable and at startPos; the
                        // branches below pick its column and row.
                        CardImage card = new CardImage(WidgetFactory.loadTextureWith(resourceDir + cardBackName, assets), tableGroup, deck.get(dealCount), startPos.x, startPos.y, cardWidth, cardHeight, Touchable.disabled, "img");
                        addDragListener(card, tableGroup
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
                            card.faceUp = true;
                            card.loadFaceDrawable();
                            card.setTouchable(Touchable.enabled);
                        }
                        card.indexI = (byte) dealRow;
                        card.indexJ = (byte) dealCol;
                        // posX and posY are stored at once, so the card's resting place is known
                        // before its 0.08 s move finishes.
                        card.posX = paddingX + (dealCol * cardWidth) + columnGap * (dealCol + 1);
                        card.posY = paddingY - (dealRow * offsetY);


                        card.addAction(Actions.sequence(Actions.moveTo(paddingX + (dealCol * cardWidth) + columnGap * (dealCol + 1), paddingY - (dealRow * offsetY), 0.08f)));
                        dealCount++;

                        // dealRow advances after every card; it goes back to 0 only at a column
                        // start.
                        dealRow++;


                    }
                }))), Actions.delay(0.1f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        System.out.println(" 1 to 7 distribution finished");
                        // dealCount is set to 28 explicitly, so the stock reads deck entries 28 to
                        // 51.
                        dealCount = 28;
                        if (!soundMuted)
                            shuffleSound.play();



                        // 24 repeats deal the 52 - 28 cards that remain.
                        tableGroup.addAction(Actions.repeat(24, Actions.sequence(Actions.delay(0), Actions.run(new Runnable() {


                            @Override
                            public void run() {
                                // Stock cards are touchable and named pick, so a tap on one turns
                                // it onto the waste pile.
                                final CardImage stockCard = new CardImage(WidgetFactory.loadTextureWith(resourceDir + cardBackName, assets), tableGroup, deck.get(dealCount), startPos.x, startPos.y, cardWidth, cardHeight, Touchable.enabled, "pick");
                                addDragListener(stockCard, tableGroup
                                );

                                dealCount++;

                                // the remaining cards go to the stock
                                stockCard.posX = referenceWidth - cardWidth - columnGap;
                                // finalPos.y equals pickPos.y, so this is the stock's own height.
                                stockCard.posY = finalPos.y;

                                stockCard.addAction(Actions.sequence(Actions.moveTo(referenceWidth - cardWidth - columnGap, pickPos.y, 0.08f), Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A card joins pickCards only once it has landed, so the
                                        // pending count climbs as the cards arrive.
                                        pickCards.add(stockCard);
                                        updatePendingCount();
                                    }
                                })));

                            }
                        }))));

                        // 0.96 s after the stock deal begins, the board is unlocked and the timer
                        // starts from zero.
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
                                        // Formats mm:ss with zero padding. For example, 125
                                        // seconds gives minutes 2 and 125 % 60 = 5, shown as
                                        // 02:05. Minutes are not wrapped, so the field keeps
                                        // growing past 59.
                                        timeLabel.setText((minutes > 9 ? minutes : "0" + minutes) + ":" + (seconds % 60 > 9 ? (seconds % 60) : "0" + (seconds % 60)));

                                    }
                                }))));

                            }
                        })));


                    }
                })));
    }

    /**
     * Applies the same drop rules as touchUp, for the point under the finger, without moving
     * anything. When the drop would be legal it sets dropTarget, where the arrow points, and
     * returns true.
     */
    public boolean updateDragHint(CardImage card, float x, float y) {

        // Uses tmp rather than the listener's point, so this call does not overwrite the position
        // the listener is still using.
        Vector2 position = card.localToParentCoordinates(tmp.set(x, y));

        byte p = findSlot(position.x, position.y);
        if (p >= 0 && p < 7) {
            CardImage target = findLastCard(p, card);
            if ("pickdrag".equals(card.displayName)) {
                System.out.println(" pick drag condition 1 " + (target != null && card.rank + 1 == target.rank && card.isBlack != target.isBlack));
                System.out.println(" pick drag condition 2  " + (target == null && card.getY() <= paddingY && p >= 0 && card.rank == 12));
                System.out.println(" pick drag condition 3  " + (target == null && card.getY() > paddingY && p >= 0 && p < 4 && finalDestCounts[p] == card.rank && card.rank == 0));
                System.out.println(" pick drag condition 4  " + (target != null && card.getY() > paddingY && p >= 0 && p < 4 && finalDestCounts[p] == card.rank && target.rank + 1 == card.rank && card.suit == target.suit));

                if (target != null && card.getY() <= paddingY && card.rank + 1 == target.rank && card.isBlack != target.isBlack) {
                    System.out.println(" pick drag  1 ");
                    // For tableau drops the arrow's y is paddingY + cardHeight, the top edge of a
                    // column's first row, so the arrow sits above the column.
                    dropTarget.set(target.getX(), paddingY + cardHeight);
                    return true;
                } else if (target == null && card.getY() <= paddingY && p >= 0 && card.rank == 12) {

                    System.out.println(" pick drag  2 ");
                    dropTarget.set(paddingX + (p * cardWidth) + columnGap * (p + 1), paddingY + cardHeight);


                    return true;
                } else if (target == null && card.getY() > paddingY + cardHeight * .51f && p >= 0 && p < 4 && finalDestCounts[p] == card.rank && card.rank == 0) {
                    System.out.println(" pick drag  3 ");
                    // For foundation drops the arrow's y is halfway up the foundation row.
                    dropTarget.set(paddingX + (p * cardWidth) + columnGap * (p + 1), finalPos.y + cardHeight * .5f);


                    return true;
                } else if (target != null && card.getY() > paddingY + cardHeight * .51f && p >= 0 && p < 4 && finalDestCounts[p] == card.rank && target.rank + 1 == card.rank && card.suit == target.suit) {
                    System.out.println(" pick drag  4 ");
                    dropTarget.set(target.getX(), target.getY() + cardHeight * .5f);
                    return true;
                } else {
                    System.out.println(" pick drag  else ");
                    return false;
                }
            } else if ("img".equals(card.displayName)) {

                System.out.println(" img drag conditon 1   " + (target != null && card.getY() <= paddingY && card.rank + 1 == target.rank && card.isBlack != target.isBlack && card.indexJ != target.indexJ));
                System.out.println(" img drag conditon 2   " + (target == null && card.getY() <= paddingY && card.rank == 12 && card.indexJ != p));
                System.out.println(" img drag conditon 3   " + (target == null && card.getY() > paddingY && p >= 0 && p < 4 && finalDestCounts[p] == card.rank && card.rank == 0 && dragStack.size() == 1));
                System.out.println(" img drag conditon 4   " + (target != null && card.getY() > paddingY && p >= 0 && p < 4 && dragStack.size() == 1 && finalDestCounts[p] == card.rank && target.rank + 1 == card.rank && card.suit == target.suit && target.indexI == -10));

                if (target != null && card.getY() <= paddingY && card.rank + 1 == target.rank && card.isBlack != target.isBlack && card.indexJ != target.indexJ) {
                    System.out.println(" card drag  1 ");
                    dropTarget.set(target.getX(), paddingY + cardHeight);
                    return true;
                } else if (target == null && card.getY() <= paddingY && card.rank == 12 && card.indexJ != p) {

                    System.out.println(" card drag  2 ");
                    dropTarget.set(paddingX + (p * cardWidth) + columnGap * (p + 1), paddingY + cardHeight);

                    return true;
                } else if (target == null && card.getY() > paddingY + cardHeight * .51f && p >= 0 && p < 4 && finalDestCounts[p] == card.rank && card.rank == 0 && dragStack.size() == 1) {
                    System.out.println(" card drag  3 ");
                    dropTarget.set(paddingX + (p * cardWidth) + columnGap * (p + 1), (finalPos.y + cardHeight * .5f));
                    return true;
                } else if (target != null && card.getY() > paddingY + cardHeight * .51f && p >= 0 && p < 4 && dragStack.size() == 1 && finalDestCounts[p] == card.rank && target.rank + 1 == card.rank && card.suit == target.suit && target.indexI == -10) {
                    System.out.println(" card drag  4 ");
                    dropTarget.set(target.getX(), target.getY() + cardHeight * .5f);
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
     * Finds the face-down card one row above the given row in column j, turns it face up and
     * returns it. It returns null when no such card exists, as when a run leaves from row 0 or the
     * card above is already face up.
     */
    public CardImage revealCard(byte lastI, byte j) {
        // find the face-down card just below the moved one and turn it over
        for (int i = 0; i < tableGroup.getChildren().size; i++) {
            Actor child = tableGroup.getChildren().get(i);
            if (child == null || !(child instanceof CardImage)) {
                continue;
            }
            final CardImage hidden = (CardImage) child;
            // hidden.indexI + 1 == lastI picks the row directly above; a card leaving row 3, for
            // example, reveals row 2.
            if (hidden.getY() <= paddingY && hidden.indexI + 1 == lastI && hidden.indexJ == j && !hidden.faceUp) {
                hidden.faceUp = true;
                System.out.println("" + lastI + "" + j + " found last img which is " + hidden);
                // The card is squeezed to zero width and back, like a flip. The face is loaded and
                // touch enabled at the narrowest point, while faceUp is set at once so later
                // checks see it immediately.
                hidden.addAction(Actions.sequence(Actions.scaleTo(0, 1, 0.1f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        hidden.loadFaceDrawable();
                        hidden.setTouchable(Touchable.enabled);

                    }
                }), Actions.scaleTo(1, 1, 0.2f)));
                return hidden;
            }
        }
        return null;
    }

    Vector2 dropTarget = new Vector2();

    /**
     * Sets the same touchability on tableGroup and rootGroup; every finished drop calls it with
     * enabled.
     */
    public void setBoardTouchable(Touchable touchable) {
        tableGroup.setTouchable(touchable);
        rootGroup.setTouchable(touchable);
        System.out.println(" --------- work finished ready for new touch ");
    }

    /**
     * Counts the face-down cards in pickCards, that is, the cards still in the stock, and writes
     * the count into pendingLabel, or blanks it when the count is zero.
     */
    public void updatePendingCount() {
        pendingCount = 0;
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

    @Override
    public void resume() {
        paused = false;
    }

    /**
     * The win panel slides in the same way as the pause panel. It stops the timer, plays the pass
     * sound and offers Home, Rate and Replay. A second call does nothing while the panel exists.
     */
    void showWinScreen() {
        if (gameOverGroup != null)
            return;
        inputLocked = true;
        gameOverGroup = new Group();
        stage.addActor(gameOverGroup);
        rootGroup.setTouchable(Touchable.disabled);
        gameOverGroup.setTouchable(Touchable.disabled);
        gameOverGroup.setPosition(-referenceWidth * scaleFactor, 0);
        if (!soundMuted)
            passSound.play();
        if (timeLabel != null)
            timeLabel.clearActions();


        final Image dark = createNamedImage(gameOverGroup, resourceDir + "dark.png",

                -referenceWidth * scaleFactor, -referenceHeight * scaleFactor,
                referenceWidth * 2 * scaleFactor, referenceHeight * 2 * scaleFactor,
                1, false, Touchable.disabled, null, assets);


        // Three decorative card images, fanned at +25, 0 and -25 degrees above the message.
        createColoredImage(gameOverGroup, resourceDir + "12.png", Color.WHITE,
                referenceWidth * 0.3f, referenceHeight * 0.6f,
                cardWidth * 1.3F, cardHeight * 1.3F,
                1, true, Touchable.disabled, null, assets).setRotation(25);


        createColoredImage(gameOverGroup, resourceDir + "24.png", Color.WHITE,
                referenceWidth * 0.45f, referenceHeight * 0.62f,
                cardWidth * 1.3F, cardHeight * 1.3F,
                1, true, Touchable.disabled, null, assets);

        createColoredImage(gameOverGroup, resourceDir + "36.png", Color.WHITE,
                referenceWidth * 0.6f, referenceHeight * 0.6f,
                cardWidth * 1.3F, cardHeight * 1.3F,
                1, true, Touchable.disabled, null, assets).setRotation(-25);

        createColoredImage(gameOverGroup, resourceDir + backgroundName, Color.WHITE,

                referenceWidth * 0.075f, referenceHeight * 0.45f,
                referenceWidth * 0.85f, referenceWidth * 0.35f,
                1, true, Touchable.disabled, null, assets);

        createSquareLabel(gameOverGroup, "You  Solved the Puzzle !", titleFont, Color.WHITE, referenceWidth * 0.47f, referenceHeight * 0.59f, referenceWidth * 0.05f, Align.center,
                true, Touchable.disabled);


        String[] names = new String[]{"Home", "Rate", "Replay"};
        for (byte i = 0; i < 3; i++) {
            final Actor actor = createNamedImage(gameOverGroup, resourceDir + "btn.png",

                    referenceWidth * 0.1f + referenceWidth * 0.3f * i, referenceHeight * 0.47f,
                    referenceWidth * 0.2f, referenceWidth * 0.11f,
                    1, true, Touchable.enabled, names[i].toLowerCase(), assets);

            Container label = createContainerLabel(gameOverGroup, names[i], captionFont, Color.BLACK, actor.getX() + actor.getWidth() * 0.37f, actor.getY() + actor.getHeight() * 0.35f, referenceWidth * 0.05f, true, Touchable.disabled, false, Align.top, "");


            actor.setUserObject(label);


        }
        gameOverGroup.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer == 0) {
                    final Actor actor = gameOverGroup.hit(x, y, true);
                    if (actor == null || actor.getName() == null)
                        return false;
                    gameOverGroup.setTouchable(Touchable.disabled);
                    if (!soundMuted)
                        touchSound.play();
                    Actor label = (Container) actor.getUserObject();
                    if (label != null)
                        label.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, .1f), Actions.scaleTo(1, 1, .1f)));
                    actor.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, .1f), Actions.scaleTo(1, 1, .1f),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    // Every button hides the backdrop first, since each choice
                                    // leaves this screen.
                                    dark.setVisible(false);
                                    // Replay resets the round, fades the stage out and puts a
                                    // fresh SolitaireScreen in place.
                                    if ("replay".equals(actor.getName())) {

                                        resetGame();
                                        stage.addAction(Actions.sequence(Actions.fadeOut(0.4f), Actions.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                CardGame.instance.setScreen(new SolitaireScreen(stage, assets));

                                            }
                                        }), Actions.fadeIn(0.4f)));


                                    } else {
                                        // Rate opens the store address from the ad host, then goes
                                        // to the menu just as Home does.
                                        if ("rate".equals(actor.getName())) {
                                            Gdx.net.openURI(CardGame.instance.adHost.getStoreUrl());
                                        }

                                        stage.addAction(Actions.sequence(Actions.fadeOut(0.4f), Actions.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                CardGame.instance.setScreen(new MenuScreen(stage, assets));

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

                        // After the slide, a reward ad is requested when an ad host is present.
                        final AdHost adHost = CardGame.instance.adHost;
                        if (adHost != null) {
                            adHost.showRewardAd();
                        }
                    }
                })));

    }

    @Override
    public void pause() {
        paused = true;
    }

    /**
     * When the history is empty the button is greyed and made untouchable, so rootGroup's hit test
     * never returns it and the Undo branch is only reached with records present.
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
     * Builds everything the round displays, in order: background, header, counters, labels, hint
     * arrow and buttons. It then wires rootGroup's button listener, starts the deal, and installs
     * input handling. The labels created here are the ones resetGame, updateMoves and
     * updatePendingCount write to.
     */
    @Override
    public void show() {
        final AdHost adHost = CardGame.instance.adHost;
        if (adHost != null) {
            // Banners are hidden for the round when an ad host is present.
            adHost.setBannersVisible(false, true);
        }

        createImage(topGroup, resourceDir + backgroundName,
                0, 0,
                referenceWidth, referenceHeight,
                1, 1, true, Touchable.disabled, assets);


        // header bar
        createImage(rootGroup, resourceDir + "dark.png",
                0, referenceHeight * 0.165f,

                referenceWidth, referenceWidth * 0.14f,
                1, 1, true, Touchable.disabled, assets);


        // A thin grey line at 82.75% of the height, just above the top of the tableau rows at 82%.
        createColoredImage(rootGroup, resourceDir + "rect.png", Color.GRAY,
                0, referenceHeight * 0.8275f,
                referenceWidth, referenceWidth * .005f,
                1, true, Touchable.disabled, "", assets);


        createWrappedLabel(rootGroup, "Moves", captionFont, Color.WHITE, referenceWidth * 0.25f, referenceHeight * 0.19f, referenceHeight * .05f, true, Touchable.disabled, false, Align.top);


        movesLabel = createWrappedLabel(rootGroup, "", captionFont, Color.WHITE, referenceWidth * 0.25f, referenceHeight * 0.155f, referenceHeight * .05f, true, Touchable.disabled, false, Align.top);
        movesLabel.setText("" + moves);

        createWrappedLabel(rootGroup, "Time", captionFont, Color.WHITE, referenceWidth * 0.65f, referenceHeight * 0.19f, referenceHeight * .05f, true, Touchable.disabled, false, Align.top);


        timeLabel = createWrappedLabel(rootGroup, "", captionFont, Color.WHITE, referenceWidth * 0.65f, referenceHeight * 0.155f, referenceHeight * .05f, true, Touchable.disabled, false, Align.top);
        timeLabel.setText("00:00");


        // pendingLabel sits in overlayGroup near the stock, so it draws above the stock cards in
        // tableGroup.
        pendingLabel = createWrappedLabel(overlayGroup, "", captionFont, Color.WHITE, referenceWidth * 0.875f, referenceHeight * 0.82f, referenceHeight * .05f, true, Touchable.disabled, false, Align.top);
        pendingLabel.setText("");

        // One blank label per foundation, spaced 13% of the width apart along the top.
        foundationLabels = new Label[4];
        for (byte i = 0; i < 4; i++) {
            foundationLabels[i] = createWrappedLabel(overlayGroup, "", captionFont, Color.WHITE, i * (referenceWidth * 0.13f) + referenceWidth * 0.07f, referenceHeight * 0.972f, referenceWidth * .05f, true, Touchable.disabled, false, Align.top);

        }

        // The hint arrow is created hidden; touchDragged shows it and places it over legal drop
        // spots.
        arrowImage = createColoredImage(overlayGroup, resourceDir + "ar.png", Color.WHITE,
                0, 0,
                cardWidth * 0.6f, cardWidth * 0.6f,
                1, false, Touchable.disabled, "", assets);



        Actor resetButton = createNamedImage(rootGroup, resourceDir + "btn.png",

                referenceWidth * 0.83f, referenceHeight * 0.176f,
                referenceWidth * 0.16f, referenceWidth * 0.09f,
                1, true, Touchable.enabled, "reset", assets);
        Container resetLabel = createContainerLabel(rootGroup, "Reset", captionFont, Color.BLACK, resetButton.getX() + resetButton.getWidth() * 0.35f, resetButton.getY() + resetButton.getHeight() * 0.3f, referenceWidth * 0.05f, true, Touchable.disabled, false, Align.top, "");
        resetButton.setUserObject(resetLabel);

        undoButton = createNamedImage(rootGroup, resourceDir + "btn.png",

                referenceWidth * 0.02f, referenceHeight * 0.176f,
                referenceWidth * 0.16f, referenceWidth * 0.09f,
                1, true, Touchable.enabled, "undo", assets);

        Container undoLabel = createContainerLabel(rootGroup, "Undo", captionFont, Color.BLACK, undoButton.getX() + undoButton.getWidth() * 0.35f, undoButton.getY() + undoButton.getHeight() * 0.3f, referenceWidth * 0.05f, true, Touchable.disabled, false, Align.top, "");
        undoButton.setUserObject(undoLabel);


        Actor pauseButton = createNamedImage(rootGroup, resourceDir + "btn.png",

                referenceWidth * 0.42f, referenceHeight * 0.176f,
                referenceWidth * 0.16f, referenceWidth * 0.09f,
                1, true, Touchable.enabled, "back", assets);
        Container pauseLabel = createContainerLabel(rootGroup, "Back", captionFont, Color.BLACK, pauseButton.getX() + pauseButton.getWidth() * 0.35f, pauseButton.getY() + pauseButton.getHeight() * 0.3f, referenceWidth * 0.05f, true, Touchable.disabled, false, Align.top, "");
        pauseButton.setUserObject(pauseLabel);

        // Needs undoButton and its label container to exist; with an empty history it greys the
        // button from the start.
        updateUndoButton();

        // touchDown returns true so that this listener also gets touchUp, where each button acts.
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
                    // hit skips untouchable actors such as the labels, so a named button image or
                    // the stock outline is what gets matched.
                    final Actor actor = rootGroup.hit(x, y, true);
                    if (actor == null || actor.getName() == null)
                        return;
                    System.out.println(" touch down common group actor " + actor.getName());

                    // rootGroup stays untouchable while a button acts. Each path restores it:
                    // reset through the new screen, back through the pause panel's close, undo in
                    // its animation callbacks, and the refill when its cards land.
                    rootGroup.setTouchable(Touchable.disabled);
                    if ("reset".equalsIgnoreCase(actor.getName())) {
                        if (!soundMuted)
                            touchSound.play();

                        final Container label = (Container) actor.getUserObject();
                        if (label != null)
                            label.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, .1f), Actions.scaleTo(1, 1, .1f)));
                        actor.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, .1f), Actions.scaleTo(1, 1, .1f),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Input is locked before the fade, so the back key cannot
                                        // open the pause panel during the switch to a fresh
                                        // SolitaireScreen.
                                        inputLocked = true;

                                        stage.addAction(Actions.sequence(Actions.fadeOut(0.35f), Actions.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                CardGame.instance.setScreen(new SolitaireScreen(stage, assets));

                                            }
                                        }), Actions.fadeIn(0.35f)));

                                    }
                                })));

                    } else if ("back".equalsIgnoreCase(actor.getName())) {
                        if (!soundMuted)
                            touchSound.play();

                        final Container label = (Container) actor.getUserObject();
                        if (label != null)
                            label.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, .1f), Actions.scaleTo(1, 1, .1f)));
                        actor.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, .1f), Actions.scaleTo(1, 1, .1f),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        showPauseMenu();

                                    }
                                })));

                    } else if ("undo".equalsIgnoreCase(actor.getName()) && undoStack.size() > 0) {

                        if (!soundMuted)
                            touchSound.play();

                        final Container label = (Container) actor.getUserObject();
                        if (label != null)
                            label.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, .1f), Actions.scaleTo(1, 1, .1f)));
                        actor.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, .1f), Actions.scaleTo(1, 1, .1f),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {

                                        // The newest record is taken off the history first; how it
                                        // is reversed depends on its type.
                                        final UndoRecord record = undoStack.get(undoStack.size() - 1);
                                        System.out.println(undoStack.size() + " fetchingundo->> " + record);
                                        undoStack.remove(record);
                                        // pickset reverses a stock refill: every card goes back
                                        // face up onto the waste spot stored in the record.
                                        if ("pickset".equals(record.type)) {
                                            // the stock was refilled, put its cards back on the waste pile
                                            System.out.println(undoStack.size() + " making pick to pickdrag " + record);
                                            // Iterating from the end re-adds the cards to
                                            // tableGroup in reverse order, so the first recorded
                                            // card is re-added last and drawn on top.
                                            for (int i = record.cards.size() - 1; i >= 0; i--) {
                                                CardImage card = record.cards.get(i);

                                                card.remove();

                                                tableGroup.addActor(card);
                                                card.displayName = "pickdrag";
                                                card.faceUp = true;
                                                card.loadFaceDrawable();
                                                card.setPosition(record.pos.x, record.pos.y);


                                            }
                                            updatePendingCount();
                                            updateUndoButton();

                                            // Undo also counts as a move, through updateMoves.
                                            updateMoves();
                                            rootGroup.setTouchable(Touchable.enabled);

                                        } else if ("pick".equals(record.type)) {
                                            System.out.println(undoStack.size() + " making pickdrag to pick card " + record);


                                            CardImage card = record.card;

                                            card.remove();

                                            tableGroup.addActor(card);
                                            card.indexI = record.fromI;


                                            card.indexJ = record.fromJ;
                                            card.faceUp = false;
                                            card.displayName = "pick";
                                            updatePendingCount();
                                            record.card.loadBackDrawable();

                                            // The board is re-enabled, and the move counted, only
                                            // once the card has landed.
                                            card.addAction(Actions.sequence(Actions.moveTo(record.pos.x, record.pos.y, 0.1f), Actions.run(new Runnable() {
                                                @Override
                                                public void run() {
                                                    rootGroup.setTouchable(Touchable.enabled);
                                                    updateUndoButton();
                                                    updateMoves();
                                                }
                                            })));
                                        } else if ("pickdrag".equals(record.type)) {
                                            // pickdrag reverses a waste card's placement. A card
                                            // currently on a foundation first gives up that slot's
                                            // count; both paths then return it to the waste spot
                                            // and to pickCards.
                                            if (record.card.indexI == -10) {
                                                System.out.println(undoStack.size() + " undo from finaldest " + record);

                                                adjustFinalCount(record.card.indexJ, -1);

                                                record.card.remove();
                                                tableGroup.addActor(record.card);
                                                record.card.indexI = record.fromI;
                                                record.card.indexJ = record.fromJ;
                                                record.card.faceUp = true;

                                                record.card.displayName = "pickdrag";
                                                record.card.posX = finalPos.x;
                                                record.card.posY = finalPos.y;

                                                // Back in pickCards, so a later refill collects the
                                                // card again.
                                                pickCards.add(record.card);
                                                updatePendingCount();
                                                record.card.addAction(Actions.sequence(Actions.moveTo(finalPos.x, finalPos.y, 0.1f), Actions.run(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        rootGroup.setTouchable(Touchable.enabled);
                                                        updateUndoButton();

                                                        updateMoves();
                                                    }
                                                })));
                                            } else {
                                                System.out.println(undoStack.size() + " undo from sy< to pickdrag " + record);
                                                record.card.remove();
                                                tableGroup.addActor(record.card);
                                                record.card.indexI = record.fromI;
                                                record.card.indexJ = record.fromJ;
                                                record.card.faceUp = true;

                                                record.card.displayName = "pickdrag";
                                                record.card.posX = finalPos.x;
                                                record.card.posY = finalPos.y;

                                                pickCards.add(record.card);
                                                updatePendingCount();
                                                record.card.addAction(Actions.sequence(Actions.moveTo(finalPos.x, finalPos.y, 0.1f), Actions.run(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        rootGroup.setTouchable(Touchable.enabled);
                                                        updateUndoButton();

                                                        updateMoves();
                                                    }
                                                })));
                                            }
                                        } else if ("card".equals(record.type)) {

                                            // Only a single card can have been moved to a
                                            // foundation, so just record.card is restored. Any
                                            // revealed card is turned face down again.
                                            // A card taken from a foundation gets that slot's count back.
                                            if (record.fromI == -10) adjustFinalCount(record.fromJ, 1);
                                            // Only a single card can be on a foundation after a
                                            // card move, so only record.card is put back, at
                                            // record.pos.
                                            if (record.card.indexI == -10) {
                                                System.out.println(undoStack.size() + " undo from ekka finaldest to card " + record);

                                                adjustFinalCount(record.card.indexJ, -1);
                                                record.card.remove();
                                                tableGroup.addActor(record.card);
                                                record.card.indexI = record.fromI;
                                                record.card.indexJ = record.fromJ;
                                                record.card.faceUp = true;

                                                record.card.displayName = "img";
                                                record.card.posX = record.pos.x;
                                                record.card.posY = record.pos.y;
                                                if (record.revealed != null) {

                                                    record.revealed.faceUp = false;
                                                    record.revealed.loadBackDrawable();

                                                }

                                                record.card.addAction(Actions.sequence(Actions.moveTo(record.pos.x, record.pos.y, 0.1f), Actions.run(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        rootGroup.setTouchable(Touchable.enabled);
                                                        updateUndoButton();
                                                        updateMoves();
                                                    }
                                                })));
                                            } else {
                                                System.out.println(undoStack.size() + " undo from sy< card to another in that y  " + record);
                                                if (record.revealed != null) {

                                                    record.revealed.faceUp = false;
                                                    record.revealed.loadBackDrawable();

                                                }

                                                // A tableau move is rebuilt as the whole run: card n
                                                // goes to row fromI + n of column fromJ, n * offsetY
                                                // below record.pos.
                                                for (int i = 0; i < record.cards.size(); i++) {
                                                    byte n = (byte) i;
                                                    CardImage card = record.cards.get(n);
                                                    card.remove();

                                                    tableGroup.addActor(card);
                                                    card.indexI = (byte) (record.fromI + n);
                                                    card.indexJ = record.fromJ;
                                                    card.faceUp = true;

                                                    card.displayName = "img";
                                                    card.posX = record.pos.x;
                                                    card.posY = record.pos.y - (n * offsetY);


                                                    card.addAction(Actions.sequence(Actions.moveTo(record.pos.x, record.pos.y - (n * offsetY), 0.1f), Actions.run(new Runnable() {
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

                        rec.pos.set(finalPos.x, finalPos.y);

                        rec.cards = new ArrayList<CardImage>();
                        rec.type = "pickset";
                        // Each waste card is turned face down and slides to the stock. The record
                        // keeps them in pickCards order so that undo can restore them.
                        for (byte j = 0; j < pickCards.size(); j++) {
                            final CardImage card = pickCards.get(j);
                            card.remove();

                            tableGroup.addActor(card);
                            card.displayName = "pick";
                            card.textureName = "pick";
                            card.faceUp = false;
                            rec.cards.add(card);
                            card.addAction(Actions.sequence(Actions.scaleTo(0, 1, 0.05f), Actions.run(new Runnable() {
                                @Override
                                public void run() {

                                    card.loadBackDrawable();

                                }
                            }), Actions.parallel(Actions.parallel(Actions.scaleTo(1f, 1f, .25f),
                                    Actions.moveTo(pickPos.x, pickPos.y, 0.25f))), Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    System.out.println(" pick img work finished ready for again touch on it ");
                                    updatePendingCount();
                                    rootGroup.setTouchable(Touchable.enabled);

                                }
                            })));

                        }
                        // With no waste cards there is no animation whose callback would re-enable
                        // rootGroup, so it is re-enabled here directly.
                        if (pickCards.isEmpty())
                            rootGroup.setTouchable(Touchable.enabled);


                        // A refill that moved no cards is not recorded, so undo never meets an
                        // empty pickset.
                        if (!rec.cards.isEmpty()) pushUndo(rec);
                    }

                }
            }
        });
        dealCards();

        // The screen comes first in the multiplexer, so keyDown sees keys before the stage.
        // keyDown returns false, which passes every key on to the stage.
        Gdx.input.setInputProcessor(new InputMultiplexer(this, this.stage));
        Gdx.input.setCatchBackKey(true);

    }

    /**
     * Clears to black, advances both stages unless paused, and then draws the overlay stage, with
     * its background, before the main stage.
     */
    @Override
    public void render(float deltaTime) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        if (!paused) {
            overlayStage.act();
            stage.act();
        }
        overlayStage.draw();
        stage.draw();
    }


    /**
     * Back or escape opens the pause panel unless input is locked. The flag is set here so that
     * repeated presses do nothing until the panel closes.
     */
    @Override
    public boolean keyDown(int keycode) {
        // back key or escape
        if ((keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) && !inputLocked) {
            inputLocked = true;

            showPauseMenu();
        }
        return false;
    }

    /**
     * Updates the viewport for the new window size and centres the camera on the fixed point (360,
     * 640), whatever the size.
     */
    @Override
    public void resize(int width, int height) {
        stage.getViewport().update(width, height);
        stage.getCamera().position.x = 360.0f;

        stage.getCamera().position.y = 640.0f;
        stage.getCamera().update();
    }

    /**
     * Empties and detaches each group that exists, including the pause and win panels when open.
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

    /**
     * Resets the round's counters and history, lifts inputLocked, and then removes all of the
     * screen's groups from their stages.
     */
    @Override
    public void hide() {
        resetGame();
        inputLocked = false;
        dispose();

    }
}
