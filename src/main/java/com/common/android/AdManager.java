/*
 * Creates and runs AdMob ads for one activity: two banners, one interstitial and one rewarded
 * video. The constructor reads unit ids from resources, starts the SDK, adds both banners to the
 * given layout and begins the first interstitial and reward loads. Load callbacks store each ad
 * and set a loaded flag; these flags gate setBannerVisibility and isInterstitialReady. When a
 * full-screen ad is dismissed, its callback clears it and requests a new one, so one is usually
 * waiting for the next show. pause, resume and destroy only forward to the banners, so the owning
 * activity must call them from its matching lifecycle methods.
 */
package com.common.android;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

import com.google.android.gms.ads.MobileAds;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.initialization.InitializationStatus;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import resources.ResourceIds;

import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/**
 * Administrates AdMob banners, interstitial and rewarded videos.
 */
public class AdManager {

    /**
     * Null until a load succeeds, cleared again on dismissal or a failed show; the launcher reads
     * it directly to show it.
     */
    InterstitialAd interstitial;
    AdView topBanner;
    AdView bottomBanner;

    public RewardedAd rewardVideo;

    /**
     * The parent both banners are added to.
     */
    RelativeLayout layout;

    public String appUnitId;
    public String bannerUnitId;
    public String interstitialUnitId;
    public String rewardUnitId;
    String extraUnitIdA = "";
    String extraUnitIdB = "";

    private Activity activity;

    /**
     * Set true by the load callbacks; the banner flags decide whether setBannerVisibility may
     * touch a banner, and the interstitial flag backs isInterstitialReady.
     */
    private boolean bottomBannerLoaded;
    private boolean topBannerLoaded;
    private boolean interstitialLoaded;
    private boolean rewardLoaded;

    public AdManager(Activity activity, RelativeLayout layout) {
        this.activity = activity;
        this.layout = layout;

        // Each unit id is read from string resources when the manager is built.
        appUnitId = activity.getString(ResourceIds.appUnitId);
        bannerUnitId = activity.getString(ResourceIds.bannerUnitId);
        interstitialUnitId = activity.getString(ResourceIds.interstitialUnitId);
        rewardUnitId = activity.getString(ResourceIds.rewardUnitId);
        extraUnitIdA = activity.getString(ResourceIds.extraUnitIdA);
        extraUnitIdB = activity.getString(ResourceIds.extraUnitIdB);

        // The completion listener is empty, and the loads below start without waiting for it.
        MobileAds.initialize(activity,  new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        System.out.println(" starting admob session ");

        // Banners are set up first, then the first interstitial and reward loads are started.
        setupBanners();
        loadInterstitialAd();
        loadRewardAd();
    }

    /**
     * Has an empty body, so every logEvent call in this class has no effect.
     */
    public void logEvent(String event) {
    }

    /**
     * Both banners share one unit id and the standard banner size. The top one starts hidden and
     * the bottom one visible, and each listener sets its banner's loaded flag.
     */
    private void setupBanners() {
        {
            topBanner = new AdView(activity);
            topBanner.setAdUnitId(bannerUnitId);
            AdSize adSize = AdSize.BANNER;
            topBanner.setAdSize(adSize);

            // Kept hidden until setBannerVisibility shows it after it has loaded.
            topBanner.setVisibility(View.GONE);

            topBanner.loadAd(createAdRequest());

            RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // With no vertical rule, the banner sits at the top of the parent, against its right
            // edge.
            lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            layout.addView(topBanner, lp2);

            topBanner.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // From now on setBannerVisibility may change this banner.
                    topBannerLoaded = true;
                    logEvent("load" + " banner top " + " of admob");
                }

                @Override
                public void onAdClosed() {
                    // The user is back from a tapped banner, which stays loaded.
                }

                @Override
                public void onAdOpened() {
                }
            });
        }

        {
            bottomBanner = new AdView(activity);
            bottomBanner.setAdUnitId(bannerUnitId);
            AdSize adSize = AdSize.BANNER;
            bottomBanner.setAdSize(adSize);

            bottomBanner.loadAd(createAdRequest());

            // Unlike the top banner, this one is visible from the start.
            bottomBanner.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Aligning to both side edges stretches the banner's box across the parent, and the
            // bottom rule pins it to the lower edge.
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            layout.addView(bottomBanner, lp);

            bottomBanner.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    bottomBannerLoaded = true;
                    logEvent("load" + " banner bottom " + " of admob");
                }

                @Override
                public void onAdClosed() {
                }

                @Override
                public void onAdFailedToLoad(LoadAdError error) {
                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdClicked() {
                }

                @Override
                public void onAdImpression() {
                }
            });
        }
    }

    /**
     * Loads asynchronously. Success stores the ad, sets the ready flag and attaches its callbacks,
     * while failure only clears the field; this method does not retry.
     */
    private void loadInterstitialAd() {
        InterstitialAd.load(
                activity, interstitialUnitId, createAdRequest(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        interstitial = interstitialAd;
                        interstitialLoaded = true;
                        // Callbacks can only be attached once the loaded ad object exists.
                        attachInterstitialCallbacks();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        interstitial = null;
                    }
                });
    }

    /**
     * Attaches the full-screen callbacks to the interstitial that has just loaded.
     */
    private void attachInterstitialCallbacks() {
        if (interstitial != null) {
            interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // After dismissal the shown ad cannot be reused, so it is dropped and a fresh
                    // one is requested.
                    interstitial = null;
                    interstitialLoaded = false;
                    loadInterstitialAd();
                }
 
                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Unlike dismissal, a failed show clears the ad without starting a new load.
                    interstitial = null;
                    interstitialLoaded = false;
                    logEvent("failed to load" + " interstitial " + " of admob");
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    logEvent(" interstitial loaded of admob");
                }

                @Override
                public void onAdClicked() {
                    System.out.println(" ad was clicked");
                }

                @Override
                public void onAdImpression() {
                }
            });
        }
    }

    /**
     * Builds its own default request, the same kind createAdRequest returns, and stores the ad
     * once loaded.
     */
    private void loadRewardAd() {
        // Use an activity context to get the rewarded video instance.
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(activity, rewardUnitId, adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedAd rewardedAd) {
                        rewardVideo = rewardedAd;
                        System.out.println(" ad has been loaded");
                        logEvent("admob video has been loaded ");

                        rewardLoaded = true;
                        // Attached right after storing, so the dismissal callback can trigger the
                        // next load.
                        attachRewardCallbacks();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        // A failed load leaves no rewarded video and starts no retry.
                        rewardVideo = null;
                        logEvent(" admob reward video failed to load ");
                        rewardLoaded = false;
                    }
                });
    }

    /**
     * Attaches the full-screen callbacks to the rewarded video that has just loaded.
     */
    private void attachRewardCallbacks() {
        if (rewardVideo != null) {
            rewardVideo.setFullScreenContentCallback(new FullScreenContentCallback() {

                @Override
                public void onAdClicked() {
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when fullscreen content is shown.
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when fullscreen content failed to show.
                    rewardVideo = null;
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.
                    rewardVideo = null;

                    // Dismissal clears the flag and starts the next rewarded load.
                    rewardLoaded = false;
                    loadRewardAd();

                    logEvent(" admob reward video completed method ");
                }

                @Override
                public void onAdImpression() {
                    // Called when an impression is recorded for an ad.
                }
            });
        }
    }

    /**
     * A new default request on each call; banners and interstitials use it.
     */
    public AdRequest createAdRequest() {
        return new AdRequest.Builder()
                .build();
    }

    /**
     * Reports the flag set when an interstitial loads and cleared when it is dismissed.
     */
    public boolean isInterstitialReady() {
        return interstitialLoaded;
    }

    /**
     * Each banner is released only if it was created.
     */
    public void destroy() {
        if (topBanner != null) topBanner.destroy();
        if (bottomBanner != null) bottomBanner.destroy();
    }

    /**
     * Forwards the pause to whichever banners exist; the full-screen ads are not touched.
     */
    public void pause() {
        if (topBanner != null) topBanner.pause();
        if (bottomBanner != null) bottomBanner.pause();
    }

    public void resume() {
        if (topBanner != null) topBanner.resume();
        if (bottomBanner != null) bottomBanner.resume();
    }

    /**
     * Posts the change to the UI thread, so it may be called from the game thread. A banner that
     * has not loaded yet is left as it is: calling (true, false) before the top banner loads keeps
     * it hidden and hides only a loaded bottom banner.
     */
    public void setBannerVisibility(final boolean topVisible, final boolean bottomVisible) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (topBannerLoaded) {
                    topBanner.setVisibility(topVisible ? View.VISIBLE : View.GONE);
                }
                if (bottomBannerLoaded) {
                    bottomBanner.setVisibility(bottomVisible ? View.VISIBLE : View.GONE);
                }
            }
        });
    }
}
