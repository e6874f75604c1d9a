package com.common.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import app.cardgame.CardGame;
import app.loading.MenuScreen;

/**
 * Drives AndroidLauncher the way a person would: frames pass on the main looper, and touches and
 * keys go to the activity. Positions are given in the game's stage coordinates.
 */
public class GameDriver {
    public final ActivityController<AndroidLauncher> controller;
    public final AndroidLauncher activity;

    public GameDriver() {
        this(true);
    }

    /** Launches the app; with fresh set, the saved settings are cleared first. */
    public GameDriver(boolean fresh) {
        // The game's preferences are kept by libGDX's headless backend under .prefs in user.home;
        // deleting scard starts from defaults, and delete() just returns false when there is no
        // file.
        if (fresh) new File(System.getProperty("user.home"), ".prefs/scard").delete();
        // The game's create is posted to the main looper, so it runs only once frames pass.
        controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        activity = controller.get();
    }

    public Screen screen() {
        // CardGame.instance is null until the game's create has run.
        return CardGame.instance == null ? null : CardGame.instance.getScreen();
    }

    public void frames(int count) {
        // Each call advances the main looper by one 16 ms frame period, so about one render runs
        // per frame.
        for (int i = 0; i < count; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }

    /** Runs frames until the condition holds, giving the asset loader's thread time too. */
    public void until(BooleanSupplier condition) {
        // At most 2000 frames, about 32 s of looper time; the 1 ms sleep gives the loader's own
        // thread real time, which idling the looper does not.
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            frames(1);
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        if (!condition.getAsBoolean()) throw new AssertionError("condition not reached");
    }

    public MenuScreen toMenu() {
        until(() -> screen() instanceof MenuScreen);
        // 30 frames, about half a second, before the menu is returned.
        frames(30);
        return (MenuScreen) screen();
    }

    public void touch(int action, Actor actor, float stageX, float stageY) {
        // The activity takes screen pixels; the conversion also flips y, as the stage's origin is
        // bottom-left and the screen's top-left.
        Vector2 screen = actor.getStage().stageToScreenCoordinates(new Vector2(stageX, stageY));
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, screen.x, screen.y, 0);
        activity.dispatchTouchEvent(event);
        event.recycle();
    }

    public static Vector2 centre(Actor actor) {
        return actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
    }

    /** Taps the middle of the actor and lets its press animation play out. */
    public void tap(Actor actor) {
        Vector2 at = centre(actor);
        touch(MotionEvent.ACTION_DOWN, actor, at.x, at.y);
        // Two frames between down and up let the press be seen as a press, not an instant tap.
        frames(2);
        touch(MotionEvent.ACTION_UP, actor, at.x, at.y);
        frames(20);
    }

    /** Where a card is grabbed: its top edge, which shows even when other cards lie on it. */
    public static Vector2 grip(Actor actor) {
        // 0.9 of the height: a card 100 high is gripped 90 up, near its top edge.
        return actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() * 0.9f));
    }

    /** Moves a held touch from one stage point to another in small steps, as a finger does. */
    public void slide(Actor actor, Vector2 from, float stageX, float stageY) {
        for (int step = 1; step <= 10; step++) {
            // Step k of 10 moves k tenths of the way, so step 10 lands exactly where the UP is
            // then sent.
            touch(MotionEvent.ACTION_MOVE, actor, from.x + (stageX - from.x) * step / 10, from.y + (stageY - from.y) * step / 10);
            frames(1);
        }
    }

    /** Drags the actor by its grip to the stage point and lets the drop play out. */
    public void drag(Actor actor, float stageX, float stageY) {
        Vector2 from = grip(actor);
        touch(MotionEvent.ACTION_DOWN, actor, from.x, from.y);
        frames(1);
        slide(actor, from, stageX, stageY);
        touch(MotionEvent.ACTION_UP, actor, stageX, stageY);
        frames(20);
    }

    public void key(int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        frames(1);
    }

    public static Actor find(Group group, String name) {
        Actor actor = group.findActor(name);
        if (actor == null) throw new AssertionError("no actor named " + name);
        return actor;
    }
}
