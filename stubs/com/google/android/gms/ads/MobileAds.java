/*
 * Stand-in for Google Mobile Ads' MobileAds (not rebuilt): initialize records the app id; the
 * rewarded video ad is one shared instance. Its loadAd answers onRewardedVideoAdLoaded when an ad
 * unit id is given, onRewardedVideoAdFailedToLoad(1) (invalid request) when not; show of a loaded
 * ad answers opened, started, completed, onRewarded, then closed. Answers come later on the main
 * looper; isLoaded is true from the load answer until show.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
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

    private static void answer(Runnable step) {
        new Handler(Looper.getMainLooper()).post(step);
    }

    private static final class SharedRewardedVideoAd implements RewardedVideoAd {
        private RewardedVideoAdListener listener;
        private boolean loaded;

        @Override
        public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
        }

        @Override
        public void loadAd(String adUnitId, AdRequest request) {
            final boolean found = !TextUtils.isEmpty(adUnitId);
            answer(() -> {
                loaded = found;
                if (listener == null) {
                    return;
                }
                if (found) {
                    listener.onRewardedVideoAdLoaded();
                } else {
                    listener.onRewardedVideoAdFailedToLoad(1);
                }
            });
        }

        @Override
        public boolean isLoaded() {
            return loaded;
        }

        @Override
        public void show() {
            if (!loaded) {
                return;
            }
            loaded = false;
            answer(() -> {
                if (listener != null) {
                    listener.onRewardedVideoAdOpened();
                }
            });
            answer(() -> {
                if (listener != null) {
                    listener.onRewardedVideoStarted();
                }
            });
            answer(() -> {
                if (listener != null) {
                    listener.onRewardedVideoCompleted();
                }
            });
            answer(() -> {
                if (listener != null) {
                    listener.onRewarded(new RewardItem() {
                    });
                }
            });
            answer(() -> {
                if (listener != null) {
                    listener.onRewardedVideoAdClosed();
                }
            });
        }

        @Override
        public void destroy(Context context) {
            listener = null;
            loaded = false;
        }
    }
}
