package com.google.android.gms.ads.rewarded;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdsManager;
import com.google.android.gms.ads.FullScreenContentCallback;

import com.google.android.gms.internal.ads.b40;
import com.google.android.gms.internal.ads.pb0;

/**
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: a rewarded ad. A load hands on to
 * the ads manager, which makes the rewarded ad that the app's loader creates, and loads it with a
 * listener that reports to the callback.
 */
public class RewardedAd {
    FullScreenContentCallback callback;

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback loadCallback) {
        AdsManager.createRewardedAd(context, adUnitId, new b40()).S4(loadCallback, new pb0(loadCallback));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }
}
