/*
 * Stand-in for the playable-ad SDK's PlayableRewardAd (not rebuilt): one instance per app key.
 * load answers onAdLoaded when the ad has an app key, onAdLoadFailed when not; show of a ready ad
 * answers onAdDisplayed, onAdReward, then onAdClosed. Answers come later on the main looper;
 * isReady is true from the load answer until show. The debug flag is recorded.
 */
package com.sw.playablead.app;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class PlayableRewardAd {
    private static final Map<String, PlayableRewardAd> INSTANCES = new HashMap<>();

    private final String appKey;
    private PlayableRewardListener listener;
    private boolean debug;
    private boolean ready;

    private PlayableRewardAd(String appKey) {
        this.appKey = appKey;
    }

    public static synchronized PlayableRewardAd getInstance(Context context, String appKey, boolean foreign) {
        String key = appKey == null ? "" : appKey;
        PlayableRewardAd ad = INSTANCES.get(key);
        if (ad == null) {
            ad = new PlayableRewardAd(key);
            INSTANCES.put(key, ad);
        }
        return ad;
    }

    public void setAdListener(PlayableRewardListener listener) {
        this.listener = listener;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void load() {
        final boolean found = !TextUtils.isEmpty(appKey);
        answer(() -> {
            ready = found;
            if (listener == null) {
                return;
            }
            if (found) {
                listener.onAdLoaded();
            } else {
                listener.onAdLoadFailed();
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (!ready) {
            return;
        }
        ready = false;
        answer(() -> {
            if (listener != null) {
                listener.onAdDisplayed();
            }
        });
        answer(() -> {
            if (listener != null) {
                listener.onAdReward();
            }
        });
        answer(() -> {
            if (listener != null) {
                listener.onAdClosed();
            }
        });
    }

    public void destroy() {
        listener = null;
        ready = false;
    }

    private static void answer(Runnable step) {
        new Handler(Looper.getMainLooper()).post(step);
    }
}
