package com.google.android.gms.ads;

import com.google.android.gms.internal.ads.pb0;

/**
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: reports a failed load to the load
 * listener.
 */
public final class LoadFailureRunnable implements Runnable {
    private final pb0 loadListener;

    public LoadFailureRunnable(pb0 loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void run() {
        loadListener.a(new LoadAdError(0, "Internal error."));
    }
}
