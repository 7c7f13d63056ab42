/*
 * Stand-in for Amazon Mobile Ads' InterstitialAd (not rebuilt): loadAd answers onAdLoaded when an
 * app key is registered, onAdFailedToLoad (1, no app key) when not. showAd of a ready ad returns
 * true and answers onAdDismissed when the ad is closed (this listener has no open event); showAd of
 * any other returns false. Answers come later on the main looper; isReady is true from the load
 * answer until showAd.
 */
package com.amazon.device.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class InterstitialAd implements Ad {
    private AdListener listener;
    private boolean ready;

    public InterstitialAd(Context context) {
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean loadAd() {
        final boolean found = !TextUtils.isEmpty(AdRegistration.appKey);
        answer(() -> {
            ready = found;
            if (listener == null) {
                return;
            }
            if (found) {
                listener.onAdLoaded(this, new AdProperties());
            } else {
                listener.onAdFailedToLoad(this, new AdError(1, "No app key registered"));
            }
        });
        return true;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean showAd() {
        if (!ready) {
            return false;
        }
        ready = false;
        answer(() -> {
            if (listener != null) {
                listener.onAdDismissed(this);
            }
        });
        return true;
    }

    private static void answer(Runnable step) {
        new Handler(Looper.getMainLooper()).post(step);
    }
}
