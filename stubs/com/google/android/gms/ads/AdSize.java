package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: a banner's size in pixels.
 */
public class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    final int width;
    final int height;

    /**
     * Not public here, unlike the SDK's constructor.
     */
    AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
