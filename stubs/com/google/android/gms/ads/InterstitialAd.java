/*
 * Stand-in for Google Mobile Ads' InterstitialAd (not rebuilt): loadAd answers onAdLoaded when an
 * ad unit id is set, onAdFailedToLoad(1) (invalid request) when not; show of a loaded ad answers
 * onAdOpened then onAdClosed. Answers come later on the main looper; isLoaded is true from the load
 * answer until show.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class InterstitialAd {
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        final boolean found = !TextUtils.isEmpty(adUnitId);
        answer(() -> {
            loaded = found;
            if (listener == null) {
                return;
            }
            if (found) {
                listener.onAdLoaded();
            } else {
                listener.onAdFailedToLoad(1);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        answer(() -> {
            if (listener != null) {
                listener.onAdOpened();
            }
        });
        answer(() -> {
            if (listener != null) {
                listener.onAdClosed();
            }
        });
    }

    private static void answer(Runnable step) {
        new Handler(Looper.getMainLooper()).post(step);
    }
}
