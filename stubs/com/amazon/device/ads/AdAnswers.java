/*
 * Not a class of Amazon Mobile Ads: what the stand-ins of its AdLayout and InterstitialAd share
 * (each says at its top what it answers): the listener, the load answer and whether an ad is ready.
 * load answers onAdLoaded when an app key is registered, onAdFailedToLoad (1, no app key) when not;
 * ready is true from the load answer on. Answers come later on the main looper.
 */
package com.amazon.device.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

final class AdAnswers {
    AdListener listener;
    boolean ready;

    void load(final Ad ad) {
        final boolean found = !TextUtils.isEmpty(AdRegistration.appKey);
        answer(() -> {
            ready = found;
            if (listener == null) {
                return;
            }
            if (found) {
                listener.onAdLoaded(ad, new AdProperties());
            } else {
                listener.onAdFailedToLoad(ad, new AdError(1, "No app key registered"));
            }
        });
    }

    static void answer(Runnable step) {
        new Handler(Looper.getMainLooper()).post(step);
    }
}
