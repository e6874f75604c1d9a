package com.google.android.gms.dynamic;

/**
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: an object wrapped to cross to the
 * ads service.
 */
public interface IObjectWrapper {
}
