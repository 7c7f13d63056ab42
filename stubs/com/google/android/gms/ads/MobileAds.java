/*
 * Stand-in for Google Mobile Ads' MobileAds (not rebuilt): initialize records the app id; the
 * rewarded video ad is one shared instance. Its loadAd answers onRewardedVideoAdLoaded when an ad
 * unit id is given, onRewardedVideoAdFailedToLoad(1) (invalid request) when not; show of a loaded
 * ad answers opened, started, completed, onRewarded, then closed. Answers come later on the main
 * looper; isLoaded is true from the load answer until show.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class MobileAds {
    private static String appId;
    private static SharedRewardedVideoAd rewardedVideoAd;

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationId) {
        appId = applicationId;
    }

    public static synchronized RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        if (rewardedVideoAd == null) {
            rewardedVideoAd = new SharedRewardedVideoAd();
        }
        return rewardedVideoAd;
    }

    private static final class SharedRewardedVideoAd implements RewardedVideoAd {
        private final AdAnswers<RewardedVideoAdListener> answers = new AdAnswers<>();

        @Override
        public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
            answers.listener = listener;
        }

        @Override
        public void loadAd(String adUnitId, AdRequest request) {
            answers.load(!TextUtils.isEmpty(adUnitId),
                    RewardedVideoAdListener::onRewardedVideoAdLoaded,
                    l -> l.onRewardedVideoAdFailedToLoad(1));
        }

        @Override
        public boolean isLoaded() {
            return answers.loaded;
        }

        @Override
        public void show() {
            answers.show(RewardedVideoAdListener::onRewardedVideoAdOpened,
                    RewardedVideoAdListener::onRewardedVideoStarted,
                    RewardedVideoAdListener::onRewardedVideoCompleted,
                    l -> l.onRewarded(new RewardItem() {
                    }),
                    RewardedVideoAdListener::onRewardedVideoAdClosed);
        }

        @Override
        public void destroy(Context context) {
            answers.listener = null;
            answers.loaded = false;
        }
    }
}
