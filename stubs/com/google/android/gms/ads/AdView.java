/*
 * Stand-in for Google Mobile Ads' AdView (not rebuilt): a plain FrameLayout. loadAd answers
 * onAdLoaded when an ad unit id is set, onAdFailedToLoad(1) (invalid request) when not; the answer
 * comes later on the main looper. A tap on the view opens the ad and leaves the app, as the real one
 * does: onAdOpened, then onAdLeftApplication.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener listener;

    public AdView(Context context) {
        super(context);
        setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdOpened();
                listener.onAdLeftApplication();
            }
        });
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        final boolean found = !TextUtils.isEmpty(adUnitId);
        answer(() -> {
            if (listener == null) {
                return;
            }
            if (found) {
                listener.onAdLoaded();
            } else {
                listener.onAdFailedToLoad(1);
            }
        });
    }

    public void destroy() {
        listener = null;
    }

    private static void answer(Runnable step) {
        new Handler(Looper.getMainLooper()).post(step);
    }
}
