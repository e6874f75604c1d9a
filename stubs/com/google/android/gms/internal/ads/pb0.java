package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.LoadAdError;

/**
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: the listener through which a
 * rewarded ad's load reports a failure to the app's load callback.
 */
public final class pb0 {
    private final AdLoadCallback<?> callback;

    public pb0(AdLoadCallback<?> callback) {
        this.callback = callback;
    }

    public void a(LoadAdError error) {
        callback.onAdFailedToLoad(error);
    }
}
