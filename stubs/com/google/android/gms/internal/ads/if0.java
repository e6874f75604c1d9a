package com.google.android.gms.internal.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: the SDK's handler on the main
 * looper.
 */
public final class if0 {
    public static final Handler b = new Handler(Looper.getMainLooper());

    private if0() {
    }
}
