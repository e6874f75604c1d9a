/*
 * Robolectric tests that drive the real menu through a GameDriver: taps and key presses go in, and
 * each test checks the menu's named actors, the static settings on CardGame, the dialogs and the
 * activity. Several settings buttons carry their current value as the actor name, so a test keeps
 * the actor it found at the start and watches its name change rather than looking it up again.
 * Animated effects are given time with driver.frames before anything they change is checked.
 */
package app.loading;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.cardgame.CardGame;
import com.common.android.GameDriver;

@RunWith(RobolectricTestRunner.class)
public class MenuScreenTest {
    GameDriver driver;
    MenuScreen menu;

    @Before
    public void launch() {
        driver = new GameDriver();
        menu = driver.toMenu();
    }

    Actor button(String name) {
        // Looks up by actor name in the menu's main group; since names track state (for example
        // "son" becomes "soff"), a lookup must use the name the button has at that moment.
        return GameDriver.find(menu.mainGroup, name);
    }

    static String label(Actor button) {
        // The button's visible text is a Label inside a Container kept as the button's user object
        // rather than as a child, so it is reached through getUserObject.
        return ((Label) ((Container<?>) button.getUserObject()).getActor()).getText().toString();
    }

    static Texture texture(Actor image) {
        // Handles both drawable kinds an Image may hold, so the same check works for the preview
        // images and for the menu background.
        Drawable drawable = ((Image) image).getDrawable();
        if (drawable instanceof SpriteDrawable) return ((SpriteDrawable) drawable).getSprite().getTexture();
        return ((TextureRegionDrawable) drawable).getRegion().getTexture();
    }

    @Test
    public void startOpensTheGame() {
        driver.tap(button("start"));
        driver.frames(40);
        assertTrue(driver.screen() instanceof SolitaireScreen);
    }

    @Test
    public void soundToggles() {
        Actor sound = button("son");
        driver.tap(sound);
        assertEquals("soff", sound.getName());
        assertTrue(CardGame.soundMuted);
        assertEquals(Color.DARK_GRAY, sound.getColor());
        driver.tap(sound);
        assertEquals("son", sound.getName());
        assertFalse(CardGame.soundMuted);
        assertEquals(Color.WHITE, sound.getColor());
    }

    @Test
    public void difficultyCycles() {
        Actor difficulty = button("medium");
        // The button starts at "medium" (level 1); each tap moves medium to hard to easy to
        // medium, so the levels run 2, 0, 1, 2 and the label shows the name in capitals.
        String[] names = {"hard", "easy", "medium", "hard"};
        int[] levels = {2, 0, 1, 2};
        for (int i = 0; i < names.length; i++) {
            driver.tap(difficulty);
            assertEquals(names[i], difficulty.getName());
            assertEquals(names[i].toUpperCase(), label(difficulty));
            assertEquals(levels[i], CardGame.difficulty);
        }
        // A second tap during the first one's press animation is ignored: the level moves on once.
        Vector2 at = GameDriver.centre(difficulty);
        // Raw down and up events with only two frames between taps put the second tap inside the
        // first press animation; the loop above left the level at hard (2), so one accepted step
        // gives easy (0) where two would give medium (1).
        for (int tap = 0; tap < 2; tap++) {
            driver.touch(MotionEvent.ACTION_DOWN, difficulty, at.x, at.y);
            driver.touch(MotionEvent.ACTION_UP, difficulty, at.x, at.y);
            driver.frames(2);
        }
        driver.frames(20);
        assertEquals("easy", difficulty.getName());
        assertEquals(0, CardGame.difficulty);
    }

    @Test
    public void backgroundAndCardBackPreviewsCycle() {
        Actor background = button("bg0.jpg");
        // The menu background is the first child of the first group on the overlay stage, so a
        // background change must swap its texture as well as the preview's.
        Actor menuBackground = ((Group) CardGame.overlayStage.getRoot().getChildren().first()).getChildren().first();
        // Three taps go from bg0 to bg1 to bg2 and back to bg0, and each step must point both
        // images at the very Texture loaded under resourceDir plus that name (assertSame, not an
        // equal copy).
        for (String next : new String[] {"bg1.jpg", "bg2.jpg", "bg0.jpg"}) {
            driver.tap(background);
            assertEquals(next, background.getName());
            assertEquals(next, CardGame.backgroundName);
            Texture expected = menu.assets.get(CardGame.resourceDir + next, Texture.class);
            assertSame(expected, texture(background));
            assertSame(expected, texture(menuBackground));
        }
        Actor back = button("back0.png");
        for (String next : new String[] {"back1.png", "back2.png", "back0.png"}) {
            driver.tap(back);
            assertEquals(next, back.getName());
            assertEquals(next, CardGame.cardBackName);
            assertSame(menu.assets.get(CardGame.resourceDir + next, Texture.class), texture(back));
        }
    }

    void openExitDialog(boolean byKey) {
        // The dialog opens from the back key or the exit button; 40 frames let it finish appearing
        // before exitDialog is checked.
        if (byKey) driver.key(KeyEvent.KEYCODE_BACK);
        else driver.tap(button("exit"));
        driver.frames(40);
        assertNotNull(menu.exitDialog);
    }

    @Test
    public void exitDialogOpensAndCloses() {
        openExitDialog(false);
        driver.tap(GameDriver.find(menu.exitDialog, "not"));
        driver.frames(40);
        assertNull(menu.exitDialog);

        openExitDialog(true);
        // With the dialog open, the back key closes it instead of leaving, so the activity must
        // not be finishing.
        driver.key(KeyEvent.KEYCODE_BACK);
        driver.frames(40);
        assertNull(menu.exitDialog);
        assertFalse(driver.activity.isFinishing());
    }

    @Test
    public void rateOpensTheStorePageAndClosesTheDialog() {
        openExitDialog(true);
        // Rate must both start a view intent for the store page and dismiss the dialog.
        driver.tap(GameDriver.find(menu.exitDialog, "rate"));
        driver.frames(40);
        Intent intent = shadowOf(driver.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.common.android", intent.getDataString());
        assertNull(menu.exitDialog);
    }

    @Test
    public void yesFinishesTheActivity() {
        openExitDialog(false);
        driver.tap(GameDriver.find(menu.exitDialog, "yes"));
        driver.frames(30);
        assertTrue(driver.activity.isFinishing());
    }

    @Test
    public void settingsSurvivePauseAndRelaunch() {
        // From the defaults, one tap each gives muted sound, bg1.jpg, back1.png and difficulty 2
        // (medium to hard), the values assertSettings expects.
        driver.tap(button("son"));
        driver.tap(button("bg0.jpg"));
        driver.tap(button("back0.png"));
        driver.tap(button("medium"));
        // The static fields are overwritten between pause and resume, so assertSettings can pass
        // only if resume reads back what pause stored rather than keeping the values in memory.
        driver.controller.pause();
        CardGame.soundMuted = false;
        CardGame.backgroundName = "bg0.jpg";
        CardGame.cardBackName = "back0.png";
        CardGame.difficulty = 0;
        driver.controller.resume();
        assertSettings();

        // The activity is stopped and destroyed and a new driver is built, so the second check
        // covers a fresh start; difficulty is reset first so it too must come back from storage.
        driver.controller.stop().destroy();
        CardGame.difficulty = 0;
        driver = new GameDriver(false);
        driver.frames(2);
        assertSettings();
    }

    static void assertSettings() {
        assertTrue(CardGame.soundMuted);
        assertEquals("bg1.jpg", CardGame.backgroundName);
        assertEquals("back1.png", CardGame.cardBackName);
        assertEquals(2, CardGame.difficulty);
    }

    @Test
    public void focusSetsImmersiveFullscreen() {
        driver.activity.onWindowFocusChanged(true);
        int flags = driver.activity.getWindow().getDecorView().getSystemUiVisibility();
        // Only these three bits are masked in, so other system UI flags the activity sets do not
        // affect the check.
        int immersive = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        assertEquals(immersive, flags & immersive);
    }
}
