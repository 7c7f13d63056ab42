/*
 * Stand-in for the TT (Pangle) ad SDK's TTRewardVideoAd (not rebuilt): the first show answers
 * onAdShow, onVideoComplete, onRewardVerify(true, 1, "reward"), then onAdClose to the interaction
 * listener, later on the main looper; an ad shows once.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTRewardVideoAd extends VideoAd<TTRewardVideoAd.RewardAdInteractionListener> {
    TTRewardVideoAd() {
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        play(RewardAdInteractionListener::onAdShow, RewardAdInteractionListener::onVideoComplete,
                l -> l.onRewardVerify(true, 1, "reward"), RewardAdInteractionListener::onAdClose);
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
