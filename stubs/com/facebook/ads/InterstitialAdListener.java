/*
 * Stand-in for Audience Network's InterstitialAdListener (not rebuilt): the events of an
 * interstitial, on top of those of every ad.
 */
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
