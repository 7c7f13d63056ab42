/*
 * Stand-in for Audience Network's RewardedVideoAdListener (not rebuilt): the events of a rewarded
 * video, on top of those of every ad.
 */
package com.facebook.ads;

public interface RewardedVideoAdListener extends AdListener {
    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}
