/*
 * Stand-in for nend's NendAdFullBoard (not rebuilt): a loaded full-board ad. The first show answers
 * onShowAd then onDismissAd, later on the main looper; an ad shows once.
 */
package net.nend.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class NendAdFullBoard {
    private FullBoardAdListener listener;
    private boolean shown;

    NendAdFullBoard() {
    }

    public void setAdListener(FullBoardAdListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        if (shown) {
            return;
        }
        shown = true;
        answer(() -> {
            if (listener != null) {
                listener.onShowAd(this);
            }
        });
        answer(() -> {
            if (listener != null) {
                listener.onDismissAd(this);
            }
        });
    }

    private static void answer(Runnable step) {
        new Handler(Looper.getMainLooper()).post(step);
    }

    public interface FullBoardAdListener {
        void onShowAd(NendAdFullBoard ad);

        void onDismissAd(NendAdFullBoard ad);

        void onClickAd(NendAdFullBoard ad);
    }
}
