package com.google.android.gms.internal.ads;

/**
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: a listener for a rewarded ad's reward.
 */
public class qb0 {
}
