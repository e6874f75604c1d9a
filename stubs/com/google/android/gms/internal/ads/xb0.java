package com.google.android.gms.internal.ads;

/**
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: a rewarded ad's server-side check options.
 */
public class xb0 {
}
