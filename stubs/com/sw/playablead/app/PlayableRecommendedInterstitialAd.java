/*
 * Stand-in for the playable-ad SDK's PlayableRecommendedInterstitialAd (not rebuilt): load answers
 * onAdLoaded when PlayableRecommendedAd was initialised with an app id, onAdLoadFailed when not;
 * show of a ready ad answers onAdDisplayed then onAdClosed. Answers come later on the main looper;
 * isReady is true from the load answer until show.
 */
package com.sw.playablead.app;

import android.text.TextUtils;

public class PlayableRecommendedInterstitialAd extends PlayableAd<PlayableAdListener> {
    PlayableRecommendedInterstitialAd() {
    }

    public void setAdListener(PlayableAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        load(!TextUtils.isEmpty(PlayableRecommendedAd.appId), PlayableAdListener::onAdLoaded,
                PlayableAdListener::onAdLoadFailed);
    }

    public void show() {
        play(PlayableAdListener::onAdDisplayed, PlayableAdListener::onAdClosed);
    }
}
