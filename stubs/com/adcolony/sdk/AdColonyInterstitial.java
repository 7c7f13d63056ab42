/*
 * Stand-in for AdColony's AdColonyInterstitial (not rebuilt): a filled ad. show returns true and
 * answers onOpened then onClosed the first time, false afterwards; the answers come later on the
 * main looper. isExpired is true once the ad is shown or destroyed.
 */
package com.adcolony.sdk;

import android.os.Handler;
import android.os.Looper;

public class AdColonyInterstitial {
    private final String zoneId;
    private AdColonyInterstitialListener listener;
    private boolean expired;

    AdColonyInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        this.zoneId = zoneId;
        this.listener = listener;
    }

    public void setListener(AdColonyInterstitialListener listener) {
        this.listener = listener;
    }

    public boolean isExpired() {
        return expired;
    }

    public boolean show() {
        if (expired) {
            return false;
        }
        expired = true;
        answer(() -> {
            if (listener != null) {
                listener.onOpened(this);
            }
        });
        answer(() -> {
            if (listener != null) {
                listener.onClosed(this);
            }
        });
        return true;
    }

    public void destroy() {
        expired = true;
    }

    private static void answer(Runnable step) {
        new Handler(Looper.getMainLooper()).post(step);
    }
}
