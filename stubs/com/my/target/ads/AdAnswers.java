/*
 * Not a class of myTarget: what the stand-ins of its InterstitialAd and MyTargetView share (each
 * says at its top what it answers): the listener, the load answer, whether an ad is loaded and the
 * show answers. load answers the loaded or the no-ad event; show answers the events of a loaded ad
 * in turn. Answers come later on the main looper; loaded is true from the load answer until show.
 */
package com.my.target.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

final class AdAnswers<L> {
    L listener;
    boolean loaded;

    void load(final boolean found, Consumer<L> onLoad, Consumer<L> onNoAd) {
        answer(() -> {
            loaded = found;
            if (listener == null) {
                return;
            }
            if (found) {
                onLoad.accept(listener);
            } else {
                onNoAd.accept(listener);
            }
        });
    }

    @SafeVarargs
    final void show(Consumer<L>... events) {
        if (!loaded) {
            return;
        }
        loaded = false;
        for (Consumer<L> event : events) {
            answer(() -> {
                if (listener != null) {
                    event.accept(listener);
                }
            });
        }
    }

    private static void answer(Runnable step) {
        new Handler(Looper.getMainLooper()).post(step);
    }
}
