package com.google.android.gms.ads.initialization;

/**
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: told when the SDK has started.
 */
public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
