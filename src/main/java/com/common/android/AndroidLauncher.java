/*
 * Android activity that hosts the game view and its ads. onCreate makes the window fullscreen and
 * places the game view in a relative layout. It then lets AdManager add its banners on top before
 * setting the layout as content. As AdHost it lets the game toggle banners, show a full-screen ad
 * and get a store address, and its lifecycle callbacks forward to the ad manager before calling
 * super.
 */
package com.common.android;

import app.cardgame.AdHost;
import app.cardgame.CardGame;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import app.store.StoreLinks;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

/**
 * Entry point of the Android version.
 */
public class AndroidLauncher extends AndroidApplication implements AdHost {

    RelativeLayout rootLayout;
    Activity activity;
    Context context;

    private AdManager adManager;

    private StoreLinks storeLinks;

    @Override
    public void setBannersVisible(boolean topVisible, boolean bottomVisible) {
        // The null check covers calls made before onCreate has built the manager.
        if (adManager != null) {
            adManager.setBannerVisibility(topVisible, bottomVisible);
        }
    }

    /**
     * Shows the loaded interstitial on the UI thread when isInterstitialReady reports one;
     * otherwise nothing happens.
     */
    @Override
    public void showRewardAd() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adManager != null) {
                    if (activity != null) {
                        if (adManager.isInterstitialReady()) {
                            adManager.interstitial.show(activity);
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features have to be requested before setContentView, which comes at the end of
        // onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
                WindowManager.LayoutParams.FLAG_FULLSCREEN); 
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN); 

        rootLayout = new RelativeLayout(this);

        activity = this;
        context = this;

        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.useImmersiveMode = true;
        config.hideStatusBar = true;

        // The game gets this activity as its ad host.
        View gameView = initializeForView(new CardGame(this), config);

        // Index 0 selects the Play listing built from this app's package name; 51 is kept only as
        // the variant.
        storeLinks = new StoreLinks(this, 0, 51);

        // The game view goes in first so the banners added next are drawn above it.
        rootLayout.addView(gameView);

        // -------------------------- AdMob ad manager ---------------------
        adManager = new AdManager(this, rootLayout);

        setContentView(rootLayout);
    }

    @Override
    public void onDestroy() {
        // Banners are released before the activity tears itself down.
        if (adManager != null) adManager.destroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adManager != null) adManager.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        if (adManager != null) adManager.resume();
        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The immersive flags are applied again whenever focus returns, so the system bars stay
        // hidden after switching away.
        if (hasFocus) {
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    public String getStoreUrl() {
        // Returns the primary address from the store links chosen in onCreate.
        return storeLinks.primaryUrl;
    }

}
