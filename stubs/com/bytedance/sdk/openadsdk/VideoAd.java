/*
 * Not a class of the TT (Pangle) ad SDK: the show answers that the stand-ins of its
 * TTFullScreenVideoAd and TTRewardVideoAd share (each says at its top what it answers). The first
 * play answers the events in turn to the interaction listener, later on the main looper; an ad
 * shows once.
 */
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

abstract class VideoAd<L> {
    L listener;
    private boolean shown;

    @SafeVarargs
    final void play(Consumer<L>... events) {
        if (shown) {
            return;
        }
        shown = true;
        for (Consumer<L> event : events) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (listener != null) {
                    event.accept(listener);
                }
            });
        }
    }
}
