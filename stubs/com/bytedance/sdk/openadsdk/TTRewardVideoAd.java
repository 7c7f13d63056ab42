/*
 * Stand-in for the TT (Pangle) ad SDK's TTRewardVideoAd (not rebuilt): the first show answers
 * onAdShow, onVideoComplete, onRewardVerify(true, 1, "reward"), then onAdClose to the interaction
 * listener, later on the main looper; an ad shows once.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class TTRewardVideoAd {
    private RewardAdInteractionListener listener;
    private boolean shown;

    TTRewardVideoAd() {
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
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
                listener.onRewardVerify(true, 1, "reward");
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

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);
    }
}
