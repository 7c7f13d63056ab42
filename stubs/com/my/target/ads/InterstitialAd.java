/*
 * Stand-in for myTarget's InterstitialAd (not rebuilt): load answers onLoad when the ad has a slot
 * id (above 0), onNoAd("No ad: ...") when not; show of a loaded ad answers onDisplay,
 * onVideoCompleted (the reward), then onDismiss. Answers come later on the main looper.
 */
package com.my.target.ads;

import android.content.Context;

public class InterstitialAd {
    private final AdAnswers<InterstitialAdListener> answers = new AdAnswers<>();
    private final int slotId;

    public InterstitialAd(int slotId, Context context) {
        this.slotId = slotId;
    }

    public void setListener(InterstitialAdListener listener) {
        answers.listener = listener;
    }

    public void load() {
        answers.load(slotId > 0, l -> l.onLoad(this), l -> l.onNoAd("No ad: no slot id", this));
    }

    public void show() {
        answers.show(l -> l.onDisplay(this), l -> l.onVideoCompleted(this), l -> l.onDismiss(this));
    }

    public void destroy() {
        answers.listener = null;
        answers.loaded = false;
    }

    public interface InterstitialAdListener {
        void onLoad(InterstitialAd ad);

        void onNoAd(String reason, InterstitialAd ad);

        void onClick(InterstitialAd ad);

        void onDisplay(InterstitialAd ad);

        void onVideoCompleted(InterstitialAd ad);

        void onDismiss(InterstitialAd ad);
    }
}
