/*
 * Stand-in for Baidu Mobile Ads' RewardVideoAd (not rebuilt): load answers onVideoDownloadSuccess
 * when the ad has an ad place id, onAdFailed when not; show of a ready ad answers onAdShow,
 * playCompletion (the reward), then onAdClose(1.0f). Answers come later on the main looper;
 * isReady is true from the load answer until show.
 */
package com.baidu.mobads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class RewardVideoAd {
    private final String adPlaceId;
    private final RewardVideoAdListener listener;
    private boolean ready;

    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener) {
        this.adPlaceId = adPlaceId;
        this.listener = listener;
    }

    public void load() {
        final boolean found = !TextUtils.isEmpty(adPlaceId);
        answer(() -> {
            ready = found;
            if (listener == null) {
                return;
            }
            if (found) {
                listener.onVideoDownloadSuccess();
            } else {
                listener.onAdFailed("No ad place id");
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (!ready || listener == null) {
            return;
        }
        ready = false;
        answer(() -> listener.onAdShow());
        answer(() -> listener.playCompletion());
        answer(() -> listener.onAdClose(1.0f));
    }

    private static void answer(Runnable step) {
        new Handler(Looper.getMainLooper()).post(step);
    }

    public interface RewardVideoAdListener {
        void onAdShow();

        void onAdClick();

        void onAdClose(float playScale);

        void onAdFailed(String reason);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void playCompletion();
    }
}
