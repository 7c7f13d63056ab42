/*
 * Stand-in for myTarget's InterstitialAd (not rebuilt): load answers onLoad when the ad has a slot
 * id (above 0), onNoAd("No ad: ...") when not; show of a loaded ad answers onDisplay,
 * onVideoCompleted (the reward), then onDismiss. Answers come later on the main looper.
 */
package com.my.target.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private final int slotId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(int slotId, Context context) {
        this.slotId = slotId;
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        final boolean found = slotId > 0;
        answer(() -> {
            loaded = found;
            if (listener == null) {
                return;
            }
            if (found) {
                listener.onLoad(this);
            } else {
                listener.onNoAd("No ad: no slot id", this);
            }
        });
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        answer(() -> {
            if (listener != null) {
                listener.onDisplay(this);
            }
        });
        answer(() -> {
            if (listener != null) {
                listener.onVideoCompleted(this);
            }
        });
        answer(() -> {
            if (listener != null) {
                listener.onDismiss(this);
            }
        });
    }

    public void destroy() {
        listener = null;
        loaded = false;
    }

    private static void answer(Runnable step) {
        new Handler(Looper.getMainLooper()).post(step);
    }

    public interface InterstitialAdListener {
        void onLoad(InterstitialAd ad);

        void onNoAd(String reason, InterstitialAd ad);

        void onClick(InterstitialAd ad);

        void onDisplay(InterstitialAd ad);

        void onVideoCompleted(InterstitialAd ad);

        void onDismiss(InterstitialAd ad);
    }
}
