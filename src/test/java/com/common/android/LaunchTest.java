package com.common.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.cardgame.CardGame;
import app.loading.MenuScreen;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launch() throws Exception {
        ActivityController<AndroidLauncher> c = Robolectric.buildActivity(AndroidLauncher.class).setup();
        for (int i = 0; i < 600 && !(CardGame.instance != null && CardGame.instance.getScreen() instanceof MenuScreen); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.sleep(1);
        }
        System.out.println("screen " + CardGame.instance.getScreen());
        assertTrue(CardGame.instance.getScreen() instanceof MenuScreen);
    }
}
