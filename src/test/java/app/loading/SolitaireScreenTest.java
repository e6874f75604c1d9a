/*
 * Robolectric tests that play real solitaire games through a GameDriver and check the screen's
 * card actors, foundation counts, undo stack, labels and overlays after each move. On the easy
 * level the deal is fixed, so tests rely on known cards by cardIndex: column j holds indexes
 * j(j+1)/2 to j(j+1)/2 + j, only the last one face up, and the other 24 wait face down in the
 * stock. Card state is read from displayName ("img" on the tableau, "pick" in the stock,
 * "pickdrag" on the waste), indexJ for column or foundation slot and indexI for row, with -10 on a
 * foundation. Drags aim at points worked out from the layout constants, and frames run after moves
 * whose animations flip or slide cards.
 */
package app.loading;

import static app.cardgame.CardGame.cardHeight;
import static app.cardgame.CardGame.cardWidth;
import static app.cardgame.CardGame.paddingX;
import static app.cardgame.CardGame.paddingY;
import static app.cardgame.CardGame.columnGap;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.cardgame.AdHost;
import app.cardgame.CardGame;
import cards.CardImage;
import com.common.android.GameDriver;

@RunWith(RobolectricTestRunner.class)
public class SolitaireScreenTest {
    GameDriver driver;
    SolitaireScreen game;

    @Before
    public void launch() {
        driver = new GameDriver();
    }

    /** From the menu's Start to the end of the deal, with the given difficulty chosen. */
    SolitaireScreen start(int difficulty) {
        MenuScreen menu = driver.toMenu();
        // Set before the tap because the deal that follows reads the level.
        CardGame.difficulty = difficulty;
        driver.tap(GameDriver.find(menu.mainGroup, "start"));
        // Waits for the screen switch and for inputLocked to clear once the deal is done; the cast
        // in the lambda only runs after the instanceof check has passed.
        driver.until(() -> driver.screen() instanceof SolitaireScreen && !((SolitaireScreen) driver.screen()).inputLocked);
        driver.frames(10);
        return game = (SolitaireScreen) driver.screen();
    }

    List<CardImage> cards() {
        List<CardImage> cards = new ArrayList<>();
        // Only CardImage children of tableGroup are collected, so other actors in the group are
        // left out.
        for (Actor actor : game.tableGroup.getChildren()) if (actor instanceof CardImage) cards.add((CardImage) actor);
        return cards;
    }

    List<CardImage> column(int j) {
        List<CardImage> column = new ArrayList<>();
        // Keeps tableau cards only: foundation cards have indexI -10, and stock and waste cards
        // carry other display names; sorting by indexI lists the column from row 0 down.
        for (CardImage card : cards()) if (card.indexJ == j && card.indexI >= 0 && "img".equals(card.displayName)) column.add(card);
        column.sort(Comparator.comparingInt(card -> card.indexI));
        return column;
    }

    CardImage card(int index) {
        for (CardImage card : cards()) if (card.cardIndex == index) return card;
        throw new AssertionError("no card " + index);
    }

    List<CardImage> named(String name, boolean faceUp) {
        List<CardImage> found = new ArrayList<>();
        for (CardImage card : cards()) if (name.equals(card.displayName) && card.faceUp == faceUp) found.add(card);
        return found;
    }

    CardImage stockTop() {
        // Child order is drawing order, so the last face-down "pick" card is the top of the stock;
        // null means the stock is empty.
        List<CardImage> stock = named("pick", false);
        return stock.isEmpty() ? null : stock.get(stock.size() - 1);
    }

    CardImage wasteTop() {
        List<CardImage> waste = named("pickdrag", true);
        return waste.isEmpty() ? null : waste.get(waste.size() - 1);
    }

    static float columnX(int j) {
        // Each column lies one card width plus one gap further right, with a gap before the first:
        // column 0 starts at paddingX + columnGap, column 2 at paddingX + 2 * cardWidth + 3 *
        // columnGap. Foundation slots use the same x.
        return paddingX + j * cardWidth + columnGap * (j + 1);
    }

    /** Turns stock cards (recycling the waste when needed) until the waste shows the card. */
    CardImage turnUntil(int index) {
        // 60 taps cover two full passes of the 24-card stock plus the recycle taps, so a card not
        // seen by then fails the test.
        for (int i = 0; i < 60; i++) {
            CardImage top = wasteTop();
            if (top != null && top.cardIndex == index) return top;
            // With the stock empty, the empty stock slot named "pick" in rootGroup is tapped to
            // turn the waste back over.
            if (stockTop() == null) driver.tap(GameDriver.find(game.rootGroup, "pick"));
            else driver.tap(stockTop());
            driver.frames(10);
        }
        throw new AssertionError("card " + index + " never reached the waste");
    }

    void dropOnCard(CardImage card, CardImage target) {
        // Aims at the target's horizontal centre at its y, so the drop falls inside the target's
        // column.
        driver.drag(card, target.getX() + cardWidth / 2, target.getY());
    }

    void dropOnFoundation(CardImage card, int slot) {
        // Foundations sit on the stock's row (pickPos.y) over the first columns, so slot s is hit
        // at the centre of column s on that row.
        driver.drag(card, columnX(slot) + cardWidth / 2, game.pickPos.y + cardHeight / 2);
    }

    void dropOnEmptyColumn(CardImage card, int j) {
        // paddingY is the y of row 0, where an empty column takes a card.
        driver.drag(card, columnX(j) + cardWidth / 2, paddingY);
    }

    void undo() {
        driver.tap(GameDriver.find(game.rootGroup, "undo"));
        driver.frames(20);
    }

    int[] counts() {
        // Returns the live array, not a copy, so a value needed from before a move must be read
        // out first, as assertRefusedOnFoundation does.
        return game.finalDestCounts;
    }

    static void assertAt(CardImage card, float x, float y) {
        assertEquals(x, card.getX(), 0.01f);
        assertEquals(y, card.getY(), 0.01f);
    }

    @Test
    public void easyDealKeepsTheTableauInOrder() {
        start(0);
        int index = 0;
        for (int j = 0; j < 7; j++) {
            List<CardImage> column = column(j);
            // Column j has j + 1 cards, the last face up, with row i at paddingY - i * offsetY,
            // and indexes rise down the columns from 0 to 27 without gaps.
            assertEquals(j + 1, column.size());
            for (int i = 0; i <= j; i++, index++) {
                CardImage card = column.get(i);
                assertEquals(index, card.cardIndex);
                assertEquals(i == j, card.faceUp);
                assertAt(card, columnX(j), paddingY - i * CardGame.offsetY);
            }
        }
        // 52 - 28 = 24 cards remain in the stock, and the label shows that count.
        assertEquals(24, named("pick", false).size());
        assertEquals("24", game.pendingLabel.getText().toString());
        assertEquals(Touchable.enabled, game.rootGroup.getTouchable());
        assertEquals(Touchable.enabled, game.tableGroup.getTouchable());
    }

    Set<Integer> tableau() {
        Set<Integer> indexes = new HashSet<>();
        for (int j = 0; j < 7; j++) for (CardImage card : column(j)) indexes.add(card.cardIndex);
        return indexes;
    }

    static Set<Integer> range(int from, int to) {
        Set<Integer> indexes = new HashSet<>();
        for (int i = from; i < to; i++) indexes.add(i);
        return indexes;
    }

    @Test
    public void mediumShufflesTheTableauCards() {
        start(1);
        // Medium keeps the same 28 cards on the tableau as easy, in another order.
        assertEquals(range(0, 28), tableau());
        List<Integer> order = new ArrayList<>();
        for (int j = 0; j < 7; j++) for (CardImage card : column(j)) order.add(card.cardIndex);
        assertNotEquals(new ArrayList<>(range(0, 28)), order);
        assertEquals(24, named("pick", false).size());
    }

    @Test
    public void hardShufflesAllCards() {
        start(2);
        // Hard draws the tableau from the whole deck, so its 28 cards are not exactly 0 to 27,
        // while all 52 stay on the table.
        assertEquals(28, tableau().size());
        assertNotEquals(range(0, 28), tableau());
        assertEquals(52, cards().size());
        assertEquals(24, named("pick", false).size());
    }

    @Test
    public void stockTurnsOntoTheWasteAndRecycles() {
        start(0);
        // finalPos is the waste position and pickPos the stock position, as the asserts below
        // show.
        Vector2 waste = game.finalPos;
        CardImage top = stockTop();
        driver.tap(top);
        // A tap turns the top card face up, renames it "pickdrag" and moves it to the waste; the
        // label drops from 24 to 23.
        assertTrue(top.faceUp);
        assertEquals("pickdrag", top.displayName);
        assertAt(top, waste.x, waste.y);
        assertEquals("23", game.pendingLabel.getText().toString());
        while (stockTop() != null) driver.tap(stockTop());
        // An empty stock shows an empty label, not "0".
        assertEquals("", game.pendingLabel.getText().toString());

        driver.tap(GameDriver.find(game.rootGroup, "pick"));
        driver.frames(20);
        Vector2 stock = game.pickPos;
        assertEquals(24, named("pick", false).size());
        for (CardImage card : named("pick", false)) assertAt(card, stock.x, stock.y);
        assertEquals("24", game.pendingLabel.getText().toString());
        // Recycling keeps the order: the first card turned is back on top of the stock.
        assertSame(top, stockTop());

        while (stockTop() != null) driver.tap(stockTop());
        // Stock and waste are both emptied here (the waste cards taken off the table and out of
        // pickCards), so the stock slot tap has nothing to recycle; the pause menu must still open
        // afterwards.
        for (CardImage card : game.pickCards) card.remove();
        game.pickCards.clear();
        driver.tap(GameDriver.find(game.rootGroup, "pick"));
        openPauseMenu(false);
    }

    @Test
    public void tableauDragsFollowTheRules() {
        start(0);
        // As named here, index = suit * 13 + rank with the ace as rank 0, spades then hearts; 0, 2
        // and 14 are column tops and 13 lies under 14.
        CardImage aceOfSpades = card(0), threeOfSpades = card(2), twoOfHearts = card(14), aceOfHearts = card(13);
        dropOnFoundation(aceOfSpades, 0);
        // A foundation card gets indexI -10 and sits at its slot's column x on the stock row, and
        // the slot's count goes up by one.
        assertEquals(-10, aceOfSpades.indexI);
        assertAt(aceOfSpades, columnX(0), game.pickPos.y);
        assertEquals(1, counts()[0]);

        // The two goes under card 2 in column 1, at row 2 one offsetY lower; after 20 frames the
        // card it uncovered, 13, is face up and touchable.
        dropOnCard(twoOfHearts, threeOfSpades);
        assertEquals(2, twoOfHearts.indexI);
        assertEquals(1, twoOfHearts.indexJ);
        assertAt(twoOfHearts, threeOfSpades.getX(), threeOfSpades.getY() - CardGame.offsetY);
        driver.frames(20);
        assertTrue(aceOfHearts.faceUp);
        assertEquals(Touchable.enabled, aceOfHearts.getTouchable());

        dropOnFoundation(aceOfHearts, 1);
        CardImage kingOfSpades = card(12);
        driver.frames(20);
        assertTrue(kingOfSpades.faceUp);
        // An empty column takes the king at row 0.
        dropOnEmptyColumn(kingOfSpades, 0);
        assertEquals(0, kingOfSpades.indexJ);
        assertEquals(0, kingOfSpades.indexI);
        assertAt(kingOfSpades, columnX(0), paddingY);

        // A tableau card can go onto the foundation holding the card before it, taking that count
        // to 2.
        dropOnFoundation(twoOfHearts, 1);
        assertEquals(2, counts()[1]);
        assertEquals(-10, twoOfHearts.indexI);
    }

    @Test
    public void aStackMovesWithItsTopCardAndBadDropsGoBack() {
        start(0);
        dropOnCard(card(14), card(2));
        dropOnFoundation(card(0), 0);
        driver.frames(20);
        dropOnFoundation(card(13), 1);
        driver.frames(20);
        CardImage kingOfSpades = card(12), queenOfSpades = card(11), tenOfSpades = card(9);
        dropOnEmptyColumn(kingOfSpades, 0);
        driver.frames(20);
        assertTrue(queenOfSpades.faceUp);
        // This drop is refused, so the queen stays at row 1 of column 4.
        dropOnCard(queenOfSpades, kingOfSpades);
        assertAt(queenOfSpades, columnX(4), paddingY - CardGame.offsetY);

        CardImage nineOfDiamonds = turnUntil(47);
        // Waste card 47 goes on card 9, and waste card 49 then takes row 2 just under the queen.
        dropOnCard(nineOfDiamonds, tenOfSpades);
        CardImage jackOfDiamonds = turnUntil(49);
        dropOnCard(jackOfDiamonds, queenOfSpades);
        assertEquals(2, jackOfDiamonds.indexI);

        // Dragging the ten brings the nine on it along: they take rows 3 and 4 of column 4 in
        // order, and card 8 under the ten's old place turns face up.
        dropOnCard(tenOfSpades, jackOfDiamonds);
        assertEquals(4, tenOfSpades.indexJ);
        assertEquals(3, tenOfSpades.indexI);
        assertEquals(4, nineOfDiamonds.indexJ);
        assertEquals(4, nineOfDiamonds.indexI);
        assertAt(tenOfSpades, columnX(4), paddingY - 3 * CardGame.offsetY);
        assertAt(nineOfDiamonds, columnX(4), paddingY - 4 * CardGame.offsetY);
        driver.frames(20);
        assertTrue(card(8).faceUp);

        // A drop over column 3 at a y below zero is refused, and both cards go back to rows 3 and
        // 4.
        driver.drag(tenOfSpades, columnX(3) + cardWidth / 2, -cardHeight);
        assertAt(tenOfSpades, columnX(4), paddingY - 3 * CardGame.offsetY);
        assertAt(nineOfDiamonds, columnX(4), paddingY - 4 * CardGame.offsetY);

        // Undoing the two-card move counts as one move, as every other undo does.
        int moves = game.moves;
        // Undo moves the whole stack back, so the ten is in column 3 again.
        undo();
        assertEquals(3, tenOfSpades.indexJ);
        assertEquals(moves + 1, game.moves);
    }

    @Test
    public void wasteCardsGoToTableauFoundationAndEmptyColumns() {
        start(0);
        // Card 39 goes from the waste to empty foundation 2 and leaves pickCards.
        CardImage aceOfDiamonds = turnUntil(39);
        dropOnFoundation(aceOfDiamonds, 2);
        assertEquals(1, counts()[2]);
        assertEquals(-10, aceOfDiamonds.indexI);
        assertFalse(game.pickCards.contains(aceOfDiamonds));

        CardImage twoOfDiamonds = turnUntil(40);
        dropOnFoundation(twoOfDiamonds, 2);
        assertEquals(2, counts()[2]);
        // Cards on foundation 2 lie at column 2's x on the stock row.
        assertAt(twoOfDiamonds, columnX(2), game.pickPos.y);

        CardImage sevenOfClubs = turnUntil(32);
        CardImage eightOfHearts = card(20);
        // Waste card 32 goes on card 20, the top of column 5, one row under it.
        dropOnCard(sevenOfClubs, eightOfHearts);
        assertEquals(5, sevenOfClubs.indexJ);
        assertAt(sevenOfClubs, eightOfHearts.getX(), eightOfHearts.getY() - CardGame.offsetY);

        // Sending card 0 to a foundation empties column 0, so waste card 51 can go there at row 0.
        dropOnFoundation(card(0), 0);
        CardImage kingOfDiamonds = turnUntil(51);
        dropOnEmptyColumn(kingOfDiamonds, 0);
        assertEquals(0, kingOfDiamonds.indexJ);
        assertAt(kingOfDiamonds, columnX(0), paddingY);

        // Card 44 on the empty foundation 3 is refused.
        assertRefusedOnFoundation(turnUntil(44), 3);
    }

    /** Drops a waste card on a foundation that must not take it: it goes back to the waste. */
    void assertRefusedOnFoundation(CardImage wasteCard, int slot) {
        int count = counts()[slot];
        Vector2 waste = game.finalPos;
        dropOnFoundation(wasteCard, slot);
        // A refused drop leaves the card named "pickdrag" at the waste position and the slot count
        // unchanged.
        assertEquals("pickdrag", wasteCard.displayName);
        assertAt(wasteCard, waste.x, waste.y);
        assertEquals(count, counts()[slot]);
    }

    @Test
    public void wasteCardDoesNotStackOnAFoundation() {
        start(0);
        // Cards 39 to 42 go in turn onto foundation 3, each onto the one before; card 28, from
        // outside that run, must then be refused.
        for (int diamond = 39; diamond < 43; diamond++) dropOnFoundation(turnUntil(diamond), 3);
        assertEquals(4, counts()[3]);
        assertRefusedOnFoundation(turnUntil(28), 3);
    }

    @Test
    public void hintArrowShowsOverAValidTarget() {
        start(0);
        CardImage twoOfHearts = card(14), threeOfSpades = card(2);
        Actor arrow = game.arrowImage;
        Vector2 from = GameDriver.grip(twoOfHearts);
        // Raw touch events let the card be held and moved between checks instead of being dropped
        // at once.
        driver.touch(MotionEvent.ACTION_DOWN, twoOfHearts, from.x, from.y);
        driver.frames(1);
        Vector2 target = new Vector2(threeOfSpades.getX() + cardWidth / 2, threeOfSpades.getY());
        driver.slide(twoOfHearts, from, target.x, target.y);
        // The arrow shows while the card is over a place that would take it and hides once it
        // moves over column 5, which would not.
        assertTrue(arrow.isVisible());
        driver.slide(twoOfHearts, target, columnX(5) + cardWidth / 2, paddingY);
        assertFalse(arrow.isVisible());
        driver.touch(MotionEvent.ACTION_UP, twoOfHearts, columnX(5) + cardWidth / 2, paddingY);
        driver.frames(20);
        assertFalse(arrow.isVisible());
        // Released over a refused spot, the card returns to row 4 of column 4 and no undo record
        // is made.
        assertAt(twoOfHearts, columnX(4), paddingY - 4 * CardGame.offsetY);
        assertEquals(0, game.undoStack.size());
    }

    Actor undoButton() {
        return GameDriver.find(game.rootGroup, "undo");
    }

    @Test
    public void undoPutsEachKindOfMoveBack() {
        start(0);
        // Before any move the undo button is disabled and grey; the first move enables it and
        // turns it white.
        assertEquals(Touchable.disabled, undoButton().getTouchable());
        assertEquals(Color.DARK_GRAY, undoButton().getColor());
        Vector2 stock = game.pickPos, waste = game.finalPos;

        CardImage top = stockTop();
        driver.tap(top);
        assertEquals(Touchable.enabled, undoButton().getTouchable());
        assertEquals(Color.WHITE, undoButton().getColor());
        // Undo of a stock turn puts the card face down on top of the stock as "pick" and restores
        // the label to 24.
        undo();
        assertFalse(top.faceUp);
        assertEquals("pick", top.displayName);
        assertAt(top, stock.x, stock.y);
        assertSame(top, stockTop());
        assertEquals("24", game.pendingLabel.getText().toString());

        while (stockTop() != null) driver.tap(stockTop());
        driver.tap(GameDriver.find(game.rootGroup, "pick"));
        driver.frames(20);
        // Undo of a recycle puts all 24 cards back face up on the waste and leaves the stock label
        // empty.
        undo();
        assertEquals(24, named("pickdrag", true).size());
        for (CardImage card : named("pickdrag", true)) assertAt(card, waste.x, waste.y);
        assertEquals("", game.pendingLabel.getText().toString());

        CardImage wasteCard = turnUntil(32);
        dropOnCard(wasteCard, card(20));
        // Undo of a waste-to-tableau move returns the card to the waste and to pickCards.
        undo();
        assertEquals("pickdrag", wasteCard.displayName);
        assertTrue(game.pickCards.contains(wasteCard));
        assertAt(wasteCard, waste.x, waste.y);

        CardImage aceOfDiamonds = turnUntil(39);
        // Undo of a waste-to-foundation move lowers that slot's count and returns the card to the
        // waste.
        dropOnFoundation(aceOfDiamonds, 1);
        assertEquals(1, counts()[1]);
        undo();
        assertEquals(0, counts()[1]);
        assertEquals("pickdrag", aceOfDiamonds.displayName);
        assertAt(aceOfDiamonds, waste.x, waste.y);

        CardImage twoOfHearts = card(14), aceOfHearts = card(13);
        dropOnCard(twoOfHearts, card(2));
        driver.frames(20);
        assertTrue(aceOfHearts.faceUp);
        // Undo of a tableau move also turns the uncovered card face down again and puts the moved
        // card back at row 4 of column 4.
        undo();
        assertFalse(aceOfHearts.faceUp);
        assertEquals(4, twoOfHearts.indexI);
        assertEquals(4, twoOfHearts.indexJ);
        assertAt(twoOfHearts, columnX(4), paddingY - 4 * CardGame.offsetY);

        CardImage aceOfSpades = card(0);
        dropOnFoundation(aceOfSpades, 3);
        assertEquals(1, counts()[3]);
        // Undo of a tableau-to-foundation move puts the card back at row 0 of column 0 and the
        // count back to 0.
        undo();
        assertEquals(0, counts()[3]);
        assertEquals(0, aceOfSpades.indexI);
        assertEquals(0, aceOfSpades.indexJ);
        assertAt(aceOfSpades, columnX(0), paddingY);

        while (!game.undoStack.isEmpty()) undo();
        assertEquals(Touchable.disabled, undoButton().getTouchable());
        assertEquals(Color.DARK_GRAY, undoButton().getColor());
    }

    @Test
    public void undoOfACardTakenFromAFoundationRestoresItsCount() {
        start(0);
        CardImage twoOfHearts = card(14), threeOfSpades = card(2);
        dropOnCard(twoOfHearts, threeOfSpades);
        driver.frames(20);
        dropOnFoundation(card(13), 2);
        dropOnFoundation(twoOfHearts, 2);
        assertEquals(2, counts()[2]);
        // Taking the two back off foundation 2 drops its count to 1; undo returns it with count 2,
        // indexI -10 and indexJ 2, so for foundation cards indexJ holds the slot.
        dropOnCard(twoOfHearts, threeOfSpades);
        assertEquals(1, counts()[2]);
        assertEquals(1, twoOfHearts.indexJ);
        undo();
        assertEquals(2, counts()[2]);
        assertEquals(-10, twoOfHearts.indexI);
        assertEquals(2, twoOfHearts.indexJ);
        assertAt(twoOfHearts, columnX(2), game.pickPos.y);

        // An ace moved on to another, empty foundation: undo gives its first slot the count back.
        dropOnFoundation(card(0), 0);
        dropOnFoundation(card(0), 3);
        assertEquals(0, counts()[0]);
        assertEquals(1, counts()[3]);
        undo();
        assertEquals(1, counts()[0]);
        assertEquals(0, counts()[3]);
    }

    @Test
    public void movesAndTimeAreCounted() {
        start(0);
        assertEquals("0", game.movesLabel.getText().toString());
        assertEquals("00:00", game.timeLabel.getText().toString());
        driver.tap(stockTop());
        // A stock turn and a foundation drop make 2 moves.
        dropOnFoundation(card(0), 0);
        driver.frames(20);
        assertEquals("2", game.movesLabel.getText().toString());
        while (game.seconds < 75) driver.frames(1);
        assertEquals("01:15", game.timeLabel.getText().toString());
        while (game.seconds < 609) driver.frames(1);
        assertEquals("10:09", game.timeLabel.getText().toString());
    }

    void openPauseMenu(boolean byKey) {
        // The pause menu opens from the back key or the "back" button; 40 frames let it appear.
        if (byKey) driver.key(KeyEvent.KEYCODE_BACK);
        else driver.tap(GameDriver.find(game.rootGroup, "back"));
        driver.frames(40);
        assertNotNull(game.pauseGroup);
    }

    @Test
    public void pauseMenuClosesTogglesSoundAndLeaves() {
        start(0);
        openPauseMenu(true);
        // "Not" closes the menu and input is unlocked again.
        driver.tap(GameDriver.find(game.pauseGroup, "Not"));
        driver.frames(40);
        assertNull(game.pauseGroup);
        assertFalse(game.inputLocked);

        openPauseMenu(false);
        Actor sound = GameDriver.find(game.pauseGroup, "son");
        driver.tap(sound);
        assertEquals("soff", sound.getName());
        assertTrue(CardGame.soundMuted);
        driver.tap(sound);
        assertEquals("son", sound.getName());
        assertFalse(CardGame.soundMuted);
        // "Yes" leaves the game for the menu screen.
        driver.tap(GameDriver.find(game.pauseGroup, "Yes"));
        driver.frames(40);
        assertTrue(driver.screen() instanceof MenuScreen);
    }

    @Test
    public void resetDealsANewGame() {
        start(0);
        driver.tap(stockTop());
        driver.tap(GameDriver.find(game.rootGroup, "reset"));
        // Reset builds a new SolitaireScreen, so the wait is for a screen other than game with
        // input unlocked; the fresh deal has 52 cards, a full stock and no undo records.
        driver.until(() -> driver.screen() != game && !((SolitaireScreen) driver.screen()).inputLocked);
        SolitaireScreen fresh = (SolitaireScreen) driver.screen();
        assertEquals(52, fresh.tableGroup.getChildren().size);
        assertEquals("24", fresh.pendingLabel.getText().toString());
        assertEquals(0, fresh.undoStack.size());
    }

    /** Fills the foundations but for the last move, which a stock tap then makes. */
    void win() {
        // adjustFinalCount adds to a slot's count, so from 0 each slot reaches 13; the stock tap
        // is the move after which the screen sees the full foundations and shows the game over
        // panel.
        for (int slot = 0; slot < 4; slot++) game.adjustFinalCount(slot, 13);
        driver.tap(stockTop());
        driver.frames(40);
        assertNotNull(game.gameOverGroup);
    }

    @Test
    public void winningShowsThePanelAndItsButtonsWork() {
        start(0);
        // The current host is wrapped rather than replaced, so banners and the store address still
        // come from it while showRewardAd calls are counted.
        final AdHost host = CardGame.instance.adHost;
        final int[] rewardAds = {0};
        CardGame.instance.adHost = new AdHost() {
            @Override
            public void setBannersVisible(boolean topVisible, boolean bottomVisible) {
                host.setBannersVisible(topVisible, bottomVisible);
            }

            @Override
            public void showRewardAd() {
                rewardAds[0]++;
                host.showRewardAd();
            }

            @Override
            public String getStoreUrl() {
                return host.getStoreUrl();
            }
        };
        win();
        // A win shows exactly one reward ad.
        assertEquals(1, rewardAds[0]);
        driver.tap(GameDriver.find(game.gameOverGroup, "home"));
        driver.frames(40);
        assertTrue(driver.screen() instanceof MenuScreen);

        start(0);
        win();
        // Replay starts a new screen, so game is reassigned before win() uses it again.
        driver.tap(GameDriver.find(game.gameOverGroup, "replay"));
        driver.until(() -> driver.screen() != game && !((SolitaireScreen) driver.screen()).inputLocked);
        game = (SolitaireScreen) driver.screen();
        assertEquals(24, named("pick", false).size());

        win();
        driver.tap(GameDriver.find(game.gameOverGroup, "rate"));
        driver.frames(40);
        Intent intent = shadowOf(driver.activity).getNextStartedActivity();
        // Rate on the game over panel opens the store page and also returns to the menu.
        assertEquals("https://play.google.com/store/apps/details?id=com.common.android", intent.getDataString());
        assertTrue(driver.screen() instanceof MenuScreen);
    }

    @Test
    public void findSlotMapsXToAColumnOrNone() {
        start(0);
        // findSlot maps x alone to a column: column j runs from half a gap left of columnX(j) to
        // half a gap past its right edge, whatever y is; points left of column 0, right of column
        // 6 or off the screen give -1.
        assertEquals(-1, game.findSlot(-1, 500));
        assertEquals(-1, game.findSlot(CardGame.referenceWidth + 1, 500));
        assertEquals(-1, game.findSlot(paddingX + columnGap * 0.5f - 0.1f, 500));
        for (int j = 0; j < 7; j++) {
            assertEquals(j, game.findSlot(columnX(j) - columnGap * 0.5f + 0.01f, 0));
            assertEquals(j, game.findSlot(columnX(j) + cardWidth / 2, 2000));
            assertEquals(j, game.findSlot(columnX(j) + cardWidth + columnGap * 0.5f - 0.01f, 500));
        }
        assertEquals(-1, game.findSlot(columnX(6) + cardWidth + columnGap * 0.5f + 0.1f, 500));
    }

    @Test
    public void findLastCardFindsTheTopOfAColumnOrFoundation() {
        start(0);
        CardImage onTableau = card(14), onFoundation = card(0);
        // Below the foundation row findLastCard looks in the tableau and returns the column's last
        // card, such as 5 for column 2 and 20 for column 5, or null once column 0 is empty.
        onTableau.setY(paddingY - 100);
        assertSame(card(5), game.findLastCard((byte) 2, onTableau));
        assertSame(card(20), game.findLastCard((byte) 5, onTableau));
        assertSame(card(0), game.findLastCard((byte) 0, onTableau));
        dropOnFoundation(card(0), 0);
        onTableau.setY(paddingY - 100);
        assertNull(game.findLastCard((byte) 0, onTableau));

        CardImage above = card(27);
        // On the stock row it looks in the foundations: slot 0 gives its ace, while an empty slot
        // and slot -1 give null.
        above.setY(game.pickPos.y);
        assertSame(onFoundation, game.findLastCard((byte) 0, above));
        assertNull(game.findLastCard((byte) 1, above));
        assertNull(game.findLastCard((byte) -1, above));
        above.setY(paddingY);
    }

    @Test
    public void dropsThatBreakTheRulesAreRefused() {
        start(0);
        dropOnFoundation(card(0), 0);
        CardImage twoOfClubs = card(27), tenOfSpades = card(9);
        // Card 27 is refused on foundation 0, which holds card 0, and on empty foundation 1; card
        // 9 is refused on empty column 0 and card 14 on card 20, so each stays at its dealt row
        // and only the first drop leaves an undo record.
        dropOnFoundation(twoOfClubs, 0);
        assertAt(twoOfClubs, columnX(6), paddingY - 6 * CardGame.offsetY);
        dropOnFoundation(twoOfClubs, 1);
        assertAt(twoOfClubs, columnX(6), paddingY - 6 * CardGame.offsetY);
        dropOnEmptyColumn(tenOfSpades, 0);
        assertAt(tenOfSpades, columnX(3), paddingY - 3 * CardGame.offsetY);
        dropOnCard(card(14), card(20));
        assertAt(card(14), columnX(4), paddingY - 4 * CardGame.offsetY);
        assertEquals(1, counts()[0]);
        assertEquals(0, counts()[1]);
        assertEquals(1, game.undoStack.size());
    }

    @Test
    public void foundationCountsNeverGoBelowZero() {
        start(0);
        // Counts are clamped at zero: 0 - 1 gives 0 and 0 + 2 - 3 gives 0, not -1, while other
        // slots are left alone.
        game.adjustFinalCount(0, -1);
        assertEquals(0, counts()[0]);
        game.adjustFinalCount(0, 2);
        game.adjustFinalCount(0, -3);
        assertEquals(0, counts()[0]);
        game.adjustFinalCount(3, 1);
        assertArrayEquals(new int[] {0, 0, 0, 1}, counts());
    }
}
