/*
 * Stand-in for the playable-ad SDK's PlayableRewardListener (not rebuilt): the events of a rewarded
 * ad.
 */
package com.sw.playablead.app;

public interface PlayableRewardListener {
    void onAdLoaded();

    void onAdLoadFailed();

    void onAdDisplayed();

    void onAdClicked();

    void onAdReward();

    void onAdNoReward(String reason);

    void onAdClosed();
}
