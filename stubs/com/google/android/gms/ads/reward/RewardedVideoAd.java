/*
 * Stand-in for Google Mobile Ads' reward.RewardedVideoAd (not rebuilt): the shared rewarded video
 * ad that MobileAds.getRewardedVideoAdInstance returns (its behaviour is described there).
 */
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public interface RewardedVideoAd {
    void setRewardedVideoAdListener(RewardedVideoAdListener listener);

    void loadAd(String adUnitId, AdRequest request);

    boolean isLoaded();

    void show();

    void destroy(Context context);
}
