/*
 * An ad creation task that keeps the manager, context, ad unit id and request and offers three
 * ways to build a rewarded ad. It can go through a remote ad service, build locally through vb0.a,
 * or fall back: report the fallback and return a LegacyRewardedCallback whose loads fail.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.internal.ads.b40;
import com.google.android.gms.internal.ads.vb0;
import com.google.android.gms.dynamic.ObjectWrapper;

final class RewardedAdLoader extends AdCreationTask {
    final b40 adRequest;
    final String adUnitId;
    final Context context;
    final AdsManager manager;

    RewardedAdLoader(AdsManager manager, Context context, String adUnitId, b40 adRequest) {
        this.manager = manager;
        this.context = context;
        this.adUnitId = adUnitId;
        this.adRequest = adRequest;
    }

    @Override
    protected final Object createFallback() {
        AdsManager.reportFallback(this.context, "rewarded");
        return new LegacyRewardedCallback();
    }

    @Override
    public final Object createRemote(AdService adService) {
        // The context is wrapped with ObjectWrapper and passed on with the unit id, the request
        // and a fixed integer.
        return adService.createRewardedAd(ObjectWrapper.wrap(this.context), this.adUnitId, this.adRequest, 231700000);
    }

    @Override
    public final Object createLocal() {
        return vb0.a(this.context, this.adUnitId, this.adRequest);
    }
}
