/*
 * Stand-in for the playable-ad SDK's PlayableRewardAd (not rebuilt): one instance per app key.
 * load answers onAdLoaded when the ad has an app key, onAdLoadFailed when not; show of a ready ad
 * answers onAdDisplayed, onAdReward, then onAdClosed. Answers come later on the main looper;
 * isReady is true from the load answer until show. The debug flag is recorded.
 */
package com.sw.playablead.app;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class PlayableRewardAd extends PlayableAd<PlayableRewardListener> {
    private static final Map<String, PlayableRewardAd> INSTANCES = new HashMap<>();

    private final String appKey;
    private boolean debug;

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
        load(!TextUtils.isEmpty(appKey), PlayableRewardListener::onAdLoaded,
                PlayableRewardListener::onAdLoadFailed);
    }

    public void show() {
        play(PlayableRewardListener::onAdDisplayed, PlayableRewardListener::onAdReward,
                PlayableRewardListener::onAdClosed);
    }

    public void destroy() {
        listener = null;
        ready = false;
    }
}
