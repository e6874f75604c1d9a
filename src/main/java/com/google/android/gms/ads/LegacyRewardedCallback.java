/*
 * A rewarded ad object that does no work: most methods are empty or return null, false, a new
 * empty Bundle or an empty string. Only the two load entry points act, and both report the same
 * error and post a failure task for their listener.
 */
package com.google.android.gms.ads;

import android.os.Bundle;

import com.google.android.gms.internal.ads.fb0;
import com.google.android.gms.internal.ads.hb0;
import com.google.android.gms.internal.ads.if0;
import com.google.android.gms.internal.ads.lb0;
import com.google.android.gms.internal.ads.pb0;
import com.google.android.gms.internal.ads.pf0;
import com.google.android.gms.internal.ads.qb0;
import com.google.android.gms.internal.ads.xb0;
import com.google.android.gms.dynamic.IObjectWrapper;

public final class LegacyRewardedCallback extends hb0 {
    @Override
    public final void U0(xb0 settings) {
    }

    @Override
    public final void p4(qb0 listener) {
    }

    @Override
    public final void L0(AdEventListener adEventListener) {
    }

    @Override
    public final void X0(lb0 callback) {
    }

    @Override
    public final void b1(AdShowListener adShowListener) {
    }

    @Override
    public final fb0 i() {
        return null;
    }

    @Override
    public final AdapterInfo d() {
        return null;
    }

    @Override
    public final void S4(AdLoadCallback adLoadCallback, pb0 loadListener) {
        // A load request never reaches a real ad; the listener hears of the failure through
        // LoadFailureRunnable.
        showVersionError(loadListener);
    }

    @Override
    public final void n1(IObjectWrapper wrapper, boolean flag) {
    }

    @Override
    public final void j0(boolean enabled) {
    }

    @Override
    public final boolean p() {
        return false;
    }

    @Override
    public final void J3(AdLoadCallback adLoadCallback, pb0 loadListener) {
        showVersionError(loadListener);
    }

    @Override
    public final void s0(IObjectWrapper wrapper) {
    }

    @Override
    public final Bundle b() {
        return new Bundle();
    }

    @Override
    public final String c() {
        return "";
    }

    private static void showVersionError(pb0 loadListener) {
        // The message goes to pf0.d first. The failure task is then posted through if0.b rather
        // than the listener being called here.
        pf0.d("This app is using a lightweight version of the Google Mobile Ads SDK that requires the latest Google Play services to be installed, but Google Play services is either missing or out of date.");
        if0.b.post(new LoadFailureRunnable(loadListener));
    }
}
