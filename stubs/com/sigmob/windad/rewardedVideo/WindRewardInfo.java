/*
 * Stand-in for Sigmob's WindRewardInfo (not rebuilt): the reward handed to onVideoAdClosed, saying
 * whether the video played to its end (what earns the reward).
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
