/*
 * Stand-in for the TT (Pangle) ad SDK's TTAdNative (not rebuilt): a load answers the ad, then that
 * its video is cached, when the SDK was given an app id and the slot has a code id; otherwise it
 * answers onError (40001, no ad). Answers come later on the main looper.
 */
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class TTAdNative {
    private static final int NO_AD = 40001;

    TTAdNative() {
    }

    public void loadFullScreenVideoAd(AdSlot adSlot, final FullScreenVideoAdListener listener) {
        if (listener == null) {
            return;
        }
        if (!canLoad(adSlot)) {
            answer(() -> listener.onError(NO_AD, "No ad: no app id or code id"));
            return;
        }
        answer(() -> listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd()));
        answer(() -> listener.onFullScreenVideoCached());
    }

    public void loadRewardVideoAd(AdSlot adSlot, final RewardVideoAdListener listener) {
        if (listener == null) {
            return;
        }
        if (!canLoad(adSlot)) {
            answer(() -> listener.onError(NO_AD, "No ad: no app id or code id"));
            return;
        }
        answer(() -> listener.onRewardVideoAdLoad(new TTRewardVideoAd()));
        answer(() -> listener.onRewardVideoCached());
    }

    private static boolean canLoad(AdSlot adSlot) {
        return !TextUtils.isEmpty(TTAdSdk.appId) && adSlot != null && !TextUtils.isEmpty(adSlot.codeId);
    }

    private static void answer(Runnable step) {
        new Handler(Looper.getMainLooper()).post(step);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }
}
