/*
 * Stand-in for the playable-ad SDK's PlayableRecommendedRewardAd (not rebuilt): load answers
 * onAdLoaded when PlayableRecommendedAd was initialised with an app id, onAdLoadFailed when not;
 * show of a ready ad answers onAdDisplayed, onAdReward, then onAdClosed. Answers come later on the
 * main looper; isReady is true from the load answer until show.
 */
package com.sw.playablead.app;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class PlayableRecommendedRewardAd {
    private PlayableRewardListener listener;
    private boolean ready;

    PlayableRecommendedRewardAd() {
    }

    public void setAdListener(PlayableRewardListener listener) {
        this.listener = listener;
    }

    public void load() {
        final boolean found = !TextUtils.isEmpty(PlayableRecommendedAd.appId);
        answer(() -> {
            ready = found;
            if (listener == null) {
                return;
            }
            if (found) {
                listener.onAdLoaded();
            } else {
                listener.onAdLoadFailed();
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (!ready) {
            return;
        }
        ready = false;
        answer(() -> {
            if (listener != null) {
                listener.onAdDisplayed();
            }
        });
        answer(() -> {
            if (listener != null) {
                listener.onAdReward();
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
