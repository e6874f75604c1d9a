package com.google.android.gms.internal.ads;

/**
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: the form in which an ad request crosses to the ads service.
 */
public class b40 {
}
