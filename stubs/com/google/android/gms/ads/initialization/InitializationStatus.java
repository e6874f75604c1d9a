package com.google.android.gms.ads.initialization;

/**
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: the SDK's start-up result. No
 * mediation adapters exist here, so it holds nothing.
 */
public class InitializationStatus {
}
