package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: what a mediation adapter reports
 * about itself. No adapters exist here.
 */
public interface AdapterInfo {
}
