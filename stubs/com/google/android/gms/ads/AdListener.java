/*
 * Stand-in for Google Mobile Ads' AdListener (not rebuilt): the events a banner or interstitial
 * answers, each a no-op until overridden.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }
}
