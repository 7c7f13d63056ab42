/*
 * Stand-in for the playable-ad SDK's PlayableRecommendedRewardAd (not rebuilt): load answers
 * onAdLoaded when PlayableRecommendedAd was initialised with an app id, onAdLoadFailed when not;
 * show of a ready ad answers onAdDisplayed, onAdReward, then onAdClosed. Answers come later on the
 * main looper; isReady is true from the load answer until show.
 */
package com.sw.playablead.app;

import android.text.TextUtils;

public class PlayableRecommendedRewardAd extends PlayableAd<PlayableRewardListener> {
    PlayableRecommendedRewardAd() {
    }

    public void setAdListener(PlayableRewardListener listener) {
        this.listener = listener;
    }

    public void load() {
        load(!TextUtils.isEmpty(PlayableRecommendedAd.appId), PlayableRewardListener::onAdLoaded,
                PlayableRewardListener::onAdLoadFailed);
    }

    public void show() {
        play(PlayableRewardListener::onAdDisplayed, PlayableRewardListener::onAdReward,
                PlayableRewardListener::onAdClosed);
    }
}
