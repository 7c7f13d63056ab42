/*
 * Stand-in for Audience Network's RewardedVideoAd (not rebuilt): loadAd answers onAdLoaded when the
 * ad has a placement id, onError (1001, no fill) when not; loadAdFromBid likewise with the bid
 * payload. show of a loaded ad returns true and answers onLoggingImpression,
 * onRewardedVideoCompleted (the reward), then onRewardedVideoClosed; show of any other returns
 * false. Answers come later on the main looper; isAdLoaded is true from the load answer until show.
 */
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd extends FullScreenAd<RewardedVideoAdListener> {
    public RewardedVideoAd(Context context, String placementId) {
        super(placementId);
    }

    public void setAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public boolean show() {
        return play(l -> l.onLoggingImpression(this),
                RewardedVideoAdListener::onRewardedVideoCompleted,
                RewardedVideoAdListener::onRewardedVideoClosed);
    }
}
