/*
 * Stand-in for Google Mobile Ads' RewardedAdLoadCallback (not rebuilt): the answer to
 * RewardedAd.loadAd.
 */
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAdLoadCallback {
    public abstract void onRewardedAdLoaded();

    public abstract void onRewardedAdFailedToLoad(int errorCode);
}
