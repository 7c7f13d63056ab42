/*
 * Stand-in for the TT (Pangle) ad SDK's TTFullScreenVideoAd (not rebuilt): the first show answers
 * onAdShow, onVideoComplete, then onAdClose to the interaction listener, later on the main looper;
 * an ad shows once.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class TTFullScreenVideoAd {
    private FullScreenVideoAdInteractionListener listener;
    private boolean shown;

    TTFullScreenVideoAd() {
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        if (shown) {
            return;
        }
        shown = true;
        answer(() -> {
            if (listener != null) {
                listener.onAdShow();
            }
        });
        answer(() -> {
            if (listener != null) {
                listener.onVideoComplete();
            }
        });
        answer(() -> {
            if (listener != null) {
                listener.onAdClose();
            }
        });
    }

    private static void answer(Runnable step) {
        new Handler(Looper.getMainLooper()).post(step);
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }
}
