/*
 * Stand-in for the TT (Pangle) ad SDK's TTFullScreenVideoAd (not rebuilt): the first show answers
 * onAdShow, onVideoComplete, then onAdClose to the interaction listener, later on the main looper;
 * an ad shows once.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTFullScreenVideoAd
        extends VideoAd<TTFullScreenVideoAd.FullScreenVideoAdInteractionListener> {
    TTFullScreenVideoAd() {
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        play(FullScreenVideoAdInteractionListener::onAdShow,
                FullScreenVideoAdInteractionListener::onVideoComplete,
                FullScreenVideoAdInteractionListener::onAdClose);
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }
}
