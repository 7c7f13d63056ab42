/*
 * Stand-in for Sigmob's WindRewardInfo (not rebuilt): the reward handed to onVideoAdClosed;
 * isComplete tells whether the video was watched to its end.
 */
package com.sigmob.windad.rewardedVideo;

public class WindRewardInfo {
    private final boolean complete;

    WindRewardInfo(boolean complete) {
        this.complete = complete;
    }

    public boolean isComplete() {
        return complete;
    }
}
