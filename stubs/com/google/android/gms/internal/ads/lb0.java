package com.google.android.gms.internal.ads;

/**
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: a callback for a rewarded ad's server-side check.
 */
public class lb0 {
}
