/*
 * Stand-in for Google Mobile Ads' RewardedAd (not rebuilt): loadAd answers onRewardedAdLoaded when
 * the ad has an ad unit id, onRewardedAdFailedToLoad(1) (invalid request) when not; show of a loaded
 * ad answers opened, onUserEarnedReward, then closed, and show of any other answers
 * onRewardedAdFailedToShow(1). Answers come later on the main looper.
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.AdRequest;

public class RewardedAd {
    private final String adUnitId;
    private boolean loaded;

    public RewardedAd(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request, final RewardedAdLoadCallback callback) {
        final boolean found = !TextUtils.isEmpty(adUnitId);
        answer(() -> {
            loaded = found;
            if (callback == null) {
                return;
            }
            if (found) {
                callback.onRewardedAdLoaded();
            } else {
                callback.onRewardedAdFailedToLoad(1);
            }
        });
    }

    public void show(Activity activity, final RewardedAdCallback callback) {
        if (callback == null) {
            return;
        }
        if (!loaded) {
            answer(() -> callback.onRewardedAdFailedToShow(1));
            return;
        }
        loaded = false;
        answer(() -> callback.onRewardedAdOpened());
        answer(() -> callback.onUserEarnedReward(new RewardItem() {
        }));
        answer(() -> callback.onRewardedAdClosed());
    }

    private static void answer(Runnable step) {
        new Handler(Looper.getMainLooper()).post(step);
    }
}
