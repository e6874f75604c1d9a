/*
 * Launches the app from cleared settings and runs frames until the menu appears, printing each new
 * screen and recording the loading label. It then checks that loading ended at "100 %" after more
 * than one value and that the menu actors are visible.
 */
package com.common.android;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Group;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.loading.LoadingScreen;
import app.loading.MenuScreen;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /** The README's start command: launches the app and prints each screen it reaches. */
    @Test
    public void launch() {
        GameDriver driver = new GameDriver();
        List<String> progress = new ArrayList<>();
        // Holds the screen seen on the previous frame, so each screen is printed once.
        Screen[] last = {null};
        driver.until(() -> {
            Screen screen = driver.screen();
            if (screen != last[0] && screen != null) System.out.println("reached " + screen.getClass().getSimpleName());
            last[0] = screen;
            if (screen instanceof LoadingScreen && ((LoadingScreen) screen).progressLabel != null) {
                String text = ((LoadingScreen) screen).progressLabel.getText().toString().trim();
                // Appends only when the text changes: the labels "50 %", "50 %", "100 %" on
                // successive frames give ["50 %", "100 %"].
                if (progress.isEmpty() || !progress.get(progress.size() - 1).equals(text)) progress.add(text);
            }
            return screen instanceof MenuScreen;
        });
        System.out.println("loading progress " + progress);
        assertEquals("100 %", progress.get(progress.size() - 1));
        assertTrue(progress.size() > 1);
        // Thirty more frames, as toMenu also runs, let the menu settle before its actors are
        // checked.
        driver.frames(30);
        Group menu = ((MenuScreen) driver.screen()).stage.getRoot();
        for (String name : new String[] {"start", "son", "medium", "exit", "bg0.jpg", "back0.png"}) {
            assertTrue(name, GameDriver.find(menu, name).isVisible());
        }
    }
}
