/*
 * Stand-in for the playable-ad SDK's PlayableInterstitialAd (not rebuilt): load answers onAdLoaded
 * when the ad has an ad key, onAdLoadFailed when not; show of a ready ad answers onAdDisplayed then
 * onAdClosed. Answers come later on the main looper; isReady is true from the load answer until
 * show. The debug flag and the cp ap id are recorded.
 */
package com.sw.playablead.app;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class PlayableInterstitialAd {
    private final String adKey;
    private PlayableAdListener listener;
    private boolean debug;
    private String cpApId;
    private boolean ready;

    public PlayableInterstitialAd(Context context, String adKey, boolean foreign) {
        this.adKey = adKey;
    }

    public void setAdListener(PlayableAdListener listener) {
        this.listener = listener;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setCpApId(String cpApId) {
        this.cpApId = cpApId;
    }

    public void load() {
        final boolean found = !TextUtils.isEmpty(adKey);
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
