/*
 * Stand-in for the playable-ad SDK's PlayableAdListener (not rebuilt): the events of an
 * interstitial.
 */
package com.sw.playablead.app;

public interface PlayableAdListener {
    void onAdLoaded();

    void onAdLoadFailed();

    void onAdDisplayed();

    void onAdClicked();

    void onAdClosed();
}
