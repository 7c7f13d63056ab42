/*
 * Stand-in for Amazon Mobile Ads' InterstitialAd (not rebuilt): loadAd answers onAdLoaded when an
 * app key is registered, onAdFailedToLoad (1, no app key) when not. showAd of a ready ad returns
 * true and answers onAdDismissed when the ad is closed (this listener has no open event); showAd of
 * any other returns false. Answers come later on the main looper; isReady is true from the load
 * answer until showAd.
 */
package com.amazon.device.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private final AdAnswers answers = new AdAnswers();

    public InterstitialAd(Context context) {
    }

    public void setListener(AdListener listener) {
        answers.listener = listener;
    }

    public boolean loadAd() {
        answers.load(this);
        return true;
    }

    public boolean isReady() {
        return answers.ready;
    }

    public boolean showAd() {
        if (!answers.ready) {
            return false;
        }
        answers.ready = false;
        AdAnswers.answer(() -> {
            if (answers.listener != null) {
                answers.listener.onAdDismissed(this);
            }
        });
        return true;
    }
}
