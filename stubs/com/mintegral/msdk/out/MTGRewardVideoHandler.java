/*
 * Stand-in for Mintegral's MTGRewardVideoHandler (not rebuilt): load answers onLoadSuccess then
 * onVideoLoadSuccess when the handler has a unit id, onVideoLoadFail when not; show of a ready video
 * answers onAdShow then onAdClose(true, "reward", 1) (completed, with its reward), and of any other
 * onShowFail. Answers come later on the main looper; isReady is true from the load answer until
 * show.
 */
package com.mintegral.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class MTGRewardVideoHandler {
    private final String unitId;
    private RewardVideoListener listener;
    private boolean ready;

    public MTGRewardVideoHandler(Context context, String unitId) {
        this.unitId = unitId;
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        final boolean found = !TextUtils.isEmpty(unitId);
        answer(() -> {
            if (listener == null) {
                return;
            }
            if (found) {
                listener.onLoadSuccess(unitId);
            } else {
                listener.onVideoLoadFail("No unit id");
            }
        });
        if (found) {
            answer(() -> {
                ready = true;
                if (listener != null) {
                    listener.onVideoLoadSuccess(unitId);
                }
            });
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void show(String userId) {
        if (!ready) {
            answer(() -> {
                if (listener != null) {
                    listener.onShowFail("No video ready");
                }
            });
            return;
        }
        ready = false;
        answer(() -> {
            if (listener != null) {
                listener.onAdShow();
            }
        });
        answer(() -> {
            if (listener != null) {
                listener.onAdClose(true, "reward", 1f);
            }
        });
    }

    private static void answer(Runnable step) {
        new Handler(Looper.getMainLooper()).post(step);
    }
}
