package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: a listener for a rewarded ad's
 * events. Nothing here sends any.
 */
public interface AdEventListener {
}
