/*
 * Stand-in for the playable-ad SDK's PlayableInterstitialAd (not rebuilt): load answers onAdLoaded
 * when the ad has an ad key, onAdLoadFailed when not; show of a ready ad answers onAdDisplayed then
 * onAdClosed. Answers come later on the main looper; isReady is true from the load answer until
 * show. The debug flag and the cp ap id are recorded.
 */
package com.sw.playablead.app;

import android.content.Context;
import android.text.TextUtils;

public class PlayableInterstitialAd extends PlayableAd<PlayableAdListener> {
    private final String adKey;
    private boolean debug;
    private String cpApId;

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
        load(!TextUtils.isEmpty(adKey), PlayableAdListener::onAdLoaded,
                PlayableAdListener::onAdLoadFailed);
    }

    public void show() {
        play(PlayableAdListener::onAdDisplayed, PlayableAdListener::onAdClosed);
    }

    public void destroy() {
        listener = null;
        ready = false;
    }
}
