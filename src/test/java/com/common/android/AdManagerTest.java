package com.common.android;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.RelativeLayout;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import app.cardgame.CardGame;
import app.loading.MenuScreen;
import app.loading.SolitaireScreen;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    GameDriver driver;
    AdManager ads;

    @Before
    public void launch() throws Exception {
        driver = new GameDriver();
        // Reflection reads the activity's adManager field, so the tests inspect the instance the
        // launcher itself uses.
        Field field = AndroidLauncher.class.getDeclaredField("adManager");
        field.setAccessible(true);
        ads = (AdManager) field.get(driver.activity);
    }

    /**
     * Compares each banner's View visibility constant, top first, then bottom.
     */
    static void assertBanners(AdManager manager, int top, int bottom) {
        assertEquals(top, manager.topBanner.getVisibility());
        assertEquals(bottom, manager.bottomBanner.getVisibility());
    }

    @Test
    public void menuAndGameShowTheBottomBannerOnly() {
        MenuScreen menu = driver.toMenu();
        assertBanners(ads, View.GONE, View.VISIBLE);
        driver.activity.setBannersVisible(true, false);
        assertBanners(ads, View.VISIBLE, View.GONE);

        driver.tap(GameDriver.find(menu.stage.getRoot(), "start"));
        driver.until(() -> driver.screen() instanceof SolitaireScreen);
        assertBanners(ads, View.GONE, View.VISIBLE);

        driver.activity.setBannersVisible(true, false);
        // Setting a new MenuScreen after forcing top-only must bring back the bottom-only layout,
        // as the game screen did.
        CardGame.instance.setScreen(new MenuScreen(menu.stage, menu.assets));
        assertBanners(ads, View.GONE, View.VISIBLE);
    }

    @Test
    public void aBannerThatHasNotLoadedKeepsItsVisibility() {
        AdManager fresh = new AdManager(driver.activity, new RelativeLayout(driver.activity));
        fresh.setBannerVisibility(true, false);
        assertBanners(fresh, View.GONE, View.VISIBLE);
        driver.frames(1);
        fresh.setBannerVisibility(true, false);
        assertBanners(fresh, View.VISIBLE, View.GONE);
    }

    @Test
    public void interstitialShowsOnceLoadedAndTheNextOneLoadsAfterDismissal() {
        driver.frames(1);
        assertTrue(ads.isInterstitialReady());
        InterstitialAd shown = ads.interstitial;
        driver.activity.showRewardAd();
        driver.frames(1);
        assertNotNull(ads.interstitial);
        assertNotSame(shown, ads.interstitial);
        assertTrue(ads.isInterstitialReady());
    }

    @Test
    public void rewardedLoadFallsBackAndFails() {
        driver.frames(1);
        assertNull(ads.rewardVideo);
        String message = "This app is using a lightweight version of the Google Mobile Ads SDK";
        assertTrue(ShadowLog.getLogsForTag("Ads").stream().anyMatch(log -> log.msg.contains("rewarded ad falls back")));
        assertTrue(ShadowLog.getLogsForTag("Ads").stream().anyMatch(log -> log.msg.startsWith(message)));

        // The one-element array lets the anonymous callback hand its error back to the test.
        final LoadAdError[] failure = {null};
        RewardedAd.load(driver.activity, ads.rewardUnitId, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                failure[0] = error;
            }
        });
        // The failure is not reported during load itself, only once the looper runs.
        assertNull(failure[0]);
        driver.frames(1);
        assertNotNull(failure[0]);
    }

    @Test
    public void activityLifecycleReachesBothBanners() {
        driver.controller.pause();
        assertTrue(ads.topBanner.isPaused());
        assertTrue(ads.bottomBanner.isPaused());
        driver.controller.resume();
        assertFalse(ads.topBanner.isPaused());
        assertFalse(ads.bottomBanner.isPaused());
        driver.controller.pause().stop().destroy();
        assertTrue(ads.topBanner.isDestroyed());
        assertTrue(ads.bottomBanner.isDestroyed());
    }
}
