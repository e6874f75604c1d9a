package com.google.android.gms.dynamic;

/**
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: wraps an object to cross to the
 * ads service.
 */
public final class ObjectWrapper {
    private ObjectWrapper() {
    }

    public static IObjectWrapper wrap(final Object object) {
        return new IObjectWrapper() {
            @Override
            public String toString() {
                return String.valueOf(object);
            }
        };
    }
}
