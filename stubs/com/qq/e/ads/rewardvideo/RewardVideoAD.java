/*
 * Stand-in for GDT's RewardVideoAD (not rebuilt): loadAD answers onADLoad then onVideoCached when
 * the ad has an app id and a position id, onError (5004, no ad) when not; showAD of a loaded ad
 * answers onADShow, onADExpose, onVideoComplete, onReward, then onADClose. Answers come later on the
 * main looper. A loaded ad expires 30 minutes after loading (on the elapsedRealtime clock);
 * hasShown is true once it is shown.
 */
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;

public class RewardVideoAD {
    private static final long LIFETIME_MILLIS = 30 * 60 * 1000L;

    private final String appId;
    private final String posId;
    private final RewardVideoADListener listener;
    private boolean loaded;
    private boolean shown;
    private long expireTimestamp;

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        final boolean found = !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(posId);
        answer(() -> {
            loaded = found;
            shown = false;
            expireTimestamp = found ? SystemClock.elapsedRealtime() + LIFETIME_MILLIS : 0;
            if (listener == null) {
                return;
            }
            if (found) {
                listener.onADLoad();
            } else {
                listener.onError(new AdError(5004, "No ad: no app id or position id"));
            }
        });
        if (found) {
            answer(() -> {
                if (listener != null) {
                    listener.onVideoCached();
                }
            });
        }
    }

    public void showAD() {
        if (!loaded || shown || listener == null) {
            return;
        }
        shown = true;
        answer(() -> listener.onADShow());
        answer(() -> listener.onADExpose());
        answer(() -> listener.onVideoComplete());
        answer(() -> listener.onReward());
        answer(() -> listener.onADClose());
    }

    public boolean hasShown() {
        return shown;
    }

    public long getExpireTimestamp() {
        return expireTimestamp;
    }

    private static void answer(Runnable step) {
        new Handler(Looper.getMainLooper()).post(step);
    }
}
