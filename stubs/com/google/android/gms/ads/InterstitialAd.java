/*
 * Stand-in for Google Mobile Ads' InterstitialAd (not rebuilt): loadAd answers onAdLoaded when an
 * ad unit id is set, onAdFailedToLoad(1) (invalid request) when not; show of a loaded ad answers
 * onAdOpened then onAdClosed. Answers come later on the main looper; isLoaded is true from the load
 * answer until show.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.text.TextUtils;

public class InterstitialAd {
    private final AdAnswers<AdListener> answers = new AdAnswers<>();
    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        answers.listener = listener;
    }

    public void loadAd(AdRequest request) {
        answers.load(!TextUtils.isEmpty(adUnitId), AdListener::onAdLoaded,
                l -> l.onAdFailedToLoad(1));
    }

    public boolean isLoaded() {
        return answers.loaded;
    }

    public void show() {
        answers.show(AdListener::onAdOpened, AdListener::onAdClosed);
    }
}
