package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: creates an ad through the remote
 * service when there is one, else through the local factory, else through the fallback.
 */
public abstract class AdCreationTask {
    protected abstract Object createFallback();

    public abstract Object createRemote(AdService adService);

    public abstract Object createLocal();

    final Object create(AdService adService) {
        Object ad = adService == null ? null : createRemote(adService);
        if (ad == null) ad = createLocal();
        return ad != null ? ad : createFallback();
    }
}
