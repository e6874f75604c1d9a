package com.google.android.gms.ads;

import com.google.android.gms.internal.ads.b40;
import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: the ads service that Google Play
 * services hosts. No machine here has Play services, so nothing implements it.
 */
public interface AdService {
    Object createRewardedAd(IObjectWrapper context, String adUnitId, b40 request, int clientVersion);
}
