package com.google.android.gms.internal.ads;

import android.content.Context;

/**
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: the local factory for rewarded
 * ads, which lives in a Play services module. No machine here has it, so it makes none.
 */
public final class vb0 {
    private vb0() {
    }

    public static hb0 a(Context context, String adUnitId, b40 request) {
        return null;
    }
}
