package com.google.android.gms.internal.ads;

import android.util.Log;

/**
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: the SDK's log.
 */
public final class pf0 {
    private pf0() {
    }

    public static void d(String message) {
        Log.w("Ads", message);
    }
}
