package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: why an ad could not be loaded
 * or shown.
 */
public class AdError {
    /**
     * No getters here, unlike the SDK's getCode and getMessage.
     */
    final int code;
    final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
