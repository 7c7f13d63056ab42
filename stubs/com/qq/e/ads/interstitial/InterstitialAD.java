/*
 * Stand-in for GDT's InterstitialAD (not rebuilt): loadAD answers onADReceive when the ad has an app
 * id and a position id, onNoAD (5004, no ad) when not; show of a received ad answers onADOpened then
 * onADClosed. Answers come later on the main looper.
 */
package com.qq.e.ads.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;

public class InterstitialAD {
    private final String appId;
    private final String posId;
    private AbstractInterstitialADListener listener;
    private boolean received;

    public InterstitialAD(Activity activity, String appId, String posId) {
        this.appId = appId;
        this.posId = posId;
    }

    public void setADListener(AbstractInterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        final boolean found = !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(posId);
        answer(() -> {
            received = found;
            if (listener == null) {
                return;
            }
            if (found) {
                listener.onADReceive();
            } else {
                listener.onNoAD(new AdError(5004, "No ad: no app id or position id"));
            }
        });
    }

    public void show() {
        if (!received) {
            return;
        }
        received = false;
        answer(() -> {
            if (listener != null) {
                listener.onADOpened();
            }
        });
        answer(() -> {
            if (listener != null) {
                listener.onADClosed();
            }
        });
    }

    public void destroy() {
        listener = null;
        received = false;
    }

    private static void answer(Runnable step) {
        new Handler(Looper.getMainLooper()).post(step);
    }
}
