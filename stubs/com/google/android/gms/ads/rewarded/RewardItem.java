/*
 * Stand-in for Google Mobile Ads' rewarded.RewardItem (not rebuilt): the reward handed to
 * onUserEarnedReward; the adapters read nothing from it.
 */
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
