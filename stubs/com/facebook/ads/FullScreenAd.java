/*
 * Not a class of Audience Network: the loading, the loaded state and the show answers that the
 * stand-ins of its InterstitialAd and RewardedVideoAd share (each says at its top what it answers);
 * play answers the show events in turn, later on the main looper.
 */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.function.Consumer;

abstract class FullScreenAd<L extends AdListener> implements Ad {
    private final String placementId;
    L listener;
    private boolean loaded;

    FullScreenAd(String placementId) {
        this.placementId = placementId;
    }

    public void loadAd() {
        load(!TextUtils.isEmpty(placementId));
    }

    public void loadAdFromBid(String bidPayload) {
        load(!TextUtils.isEmpty(placementId) && !TextUtils.isEmpty(bidPayload));
    }

    private void load(final boolean found) {
        answer(() -> {
            loaded = found;
            if (listener == null) {
                return;
            }
            if (found) {
                listener.onAdLoaded(this);
            } else {
                listener.onError(this, new AdError(1001, "No fill: no placement id or bid"));
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    @SafeVarargs
    final boolean play(Consumer<L>... events) {
        if (!loaded) {
            return false;
        }
        loaded = false;
        for (Consumer<L> event : events) {
            answer(() -> {
                if (listener != null) {
                    event.accept(listener);
                }
            });
        }
        return true;
    }

    public void destroy() {
        listener = null;
        loaded = false;
    }

    private static void answer(Runnable step) {
        new Handler(Looper.getMainLooper()).post(step);
    }
}
