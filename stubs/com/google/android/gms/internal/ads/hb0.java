/*
 * Declares the rewarded ad's calls as abstract methods with no bodies, so every behaviour comes
 * from a subclass.
 */
package com.google.android.gms.internal.ads;

import android.os.Bundle;

import com.google.android.gms.ads.AdEventListener;
import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdShowListener;
import com.google.android.gms.ads.AdapterInfo;
import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: the rewarded ad as the ads
 * service hands it over.
 */
public abstract class hb0 {
    public abstract void U0(xb0 settings);

    public abstract void p4(qb0 listener);

    public abstract void L0(AdEventListener adEventListener);

    public abstract void X0(lb0 callback);

    public abstract void b1(AdShowListener adShowListener);

    public abstract fb0 i();

    public abstract AdapterInfo d();

    public abstract void S4(AdLoadCallback adLoadCallback, pb0 loadListener);

    public abstract void n1(IObjectWrapper wrapper, boolean flag);

    public abstract void j0(boolean enabled);

    public abstract boolean p();

    public abstract void J3(AdLoadCallback adLoadCallback, pb0 loadListener);

    public abstract void s0(IObjectWrapper wrapper);

    public abstract Bundle b();

    public abstract String c();
}
