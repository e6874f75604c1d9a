package com.google.android.gms.internal.ads;

/**
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: the rewarded ad's reward item.
 */
public class fb0 {
}
