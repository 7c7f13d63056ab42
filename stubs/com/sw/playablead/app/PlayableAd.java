/*
 * Not a class of the playable-ad SDK: the load answer, the ready state and the show answers that
 * the stand-ins of its interstitial and rewarded ads share (each says at its top what it answers).
 * load answers the loaded or the failed event; play answers the show events of a ready ad in turn.
 * Answers come later on the main looper; isReady is true from the load answer until show.
 */
package com.sw.playablead.app;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

abstract class PlayableAd<L> {
    L listener;
    boolean ready;

    void load(final boolean found, Consumer<L> loaded, Consumer<L> failed) {
        answer(() -> {
            ready = found;
            if (listener == null) {
                return;
            }
            if (found) {
                loaded.accept(listener);
            } else {
                failed.accept(listener);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    @SafeVarargs
    final void play(Consumer<L>... events) {
        if (!ready) {
            return;
        }
        ready = false;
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
