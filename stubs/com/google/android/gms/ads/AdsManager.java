package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.internal.ads.b40;
import com.google.android.gms.internal.ads.hb0;

/**
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: creates rewarded ads and records
 * the ones that fell back. There is no Play services ads service on the machines here.
 */
public final class AdsManager {
    private static final AdsManager INSTANCE = new AdsManager();

    private AdsManager() {
    }

    public static hb0 createRewardedAd(Context context, String adUnitId, b40 request) {
        return (hb0) new RewardedAdLoader(INSTANCE, context, adUnitId, request).create(null);
    }

    static void reportFallback(Context context, String format) {
        Log.w("Ads", "No ads service for " + context.getPackageName() + ", " + format + " ad falls back");
    }
}
