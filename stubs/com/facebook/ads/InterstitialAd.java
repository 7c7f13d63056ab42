/*
 * Stand-in for Audience Network's InterstitialAd (not rebuilt): loadAd answers onAdLoaded when the
 * ad has a placement id, onError (1001, no fill) when not; loadAdFromBid likewise with the bid
 * payload. show of a loaded ad returns true and answers onInterstitialDisplayed,
 * onLoggingImpression, then onInterstitialDismissed; show of any other returns false. Answers come
 * later on the main looper; isAdLoaded is true from the load answer until show.
 */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends FullScreenAd<InterstitialAdListener> {
    public InterstitialAd(Context context, String placementId) {
        super(placementId);
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public boolean show() {
        return play(l -> l.onInterstitialDisplayed(this), l -> l.onLoggingImpression(this),
                l -> l.onInterstitialDismissed(this));
    }
}
