/*
 * Stand-in for the playable-ad SDK's PlayableRecommendedAd (not rebuilt): init records the app id
 * that the recommended interstitial and rewarded ads it makes load with.
 */
package com.sw.playablead.app;

import android.content.Context;

public class PlayableRecommendedAd {
    static String appId;

    private PlayableRecommendedAd() {
    }

    public static void init(Context context, String recommendedAppId, boolean foreign) {
        appId = recommendedAppId;
    }

    public static PlayableRecommendedInterstitialAd newIlAd() {
        return new PlayableRecommendedInterstitialAd();
    }

    public static PlayableRecommendedRewardAd newRdAd() {
        return new PlayableRecommendedRewardAd();
    }
}
