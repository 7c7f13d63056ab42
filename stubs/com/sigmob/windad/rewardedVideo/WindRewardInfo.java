/*
 * Stand-in for Sigmob's WindRewardInfo (not rebuilt): the reward handed to onVideoAdClosed; the
 * adapters read nothing from it.
 */
package com.sigmob.windad.rewardedVideo;

public class WindRewardInfo {
    WindRewardInfo() {
    }
}
