/*
 * Stand-in for Google Mobile Ads' reward.RewardItem (not rebuilt): the reward handed to onRewarded;
 * the adapters read nothing from it.
 */
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
