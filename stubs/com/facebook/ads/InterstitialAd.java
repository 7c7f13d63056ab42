/*
 * Stand-in for Audience Network's InterstitialAd (not rebuilt): loadAd answers onAdLoaded when the
 * ad has a placement id, onError (1001, no fill) when not; loadAdFromBid likewise with the bid
 * payload. show of a loaded ad returns true and answers onInterstitialDisplayed,
 * onLoggingImpression, then onInterstitialDismissed; show of any other returns false. Answers come
 * later on the main looper; isAdLoaded is true from the load answer until show.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class InterstitialAd implements Ad {
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        load(!TextUtils.isEmpty(placementId));
    }

    public void loadAdFromBid(String bidPayload) {
        load(!TextUtils.isEmpty(placementId) && !TextUtils.isEmpty(bidPayload));
    }

    private void load(final boolean found) {
        answer(() -> {
            loaded = found;
            if (listener == null) {
                return;
            }
            if (found) {
                listener.onAdLoaded(this);
            } else {
                listener.onError(this, new AdError(1001, "No fill: no placement id or bid"));
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        answer(() -> {
            if (listener != null) {
                listener.onInterstitialDisplayed(this);
            }
        });
        answer(() -> {
            if (listener != null) {
                listener.onLoggingImpression(this);
            }
        });
        answer(() -> {
            if (listener != null) {
                listener.onInterstitialDismissed(this);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
        loaded = false;
    }

    private static void answer(Runnable step) {
        new Handler(Looper.getMainLooper()).post(step);
    }
}
