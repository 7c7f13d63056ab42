/*
 * Stand-in for Audience Network's AdView (not rebuilt): a FrameLayout shown as a plain block of its
 * ad size (standin.ads.BannerBlock). loadAd answers onAdLoaded when the view has a placement id,
 * onError (1001, no fill) when not; the answer comes later on the main looper.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;

import standin.ads.BannerBlock;

public class AdView extends FrameLayout implements Ad {
    private final String placementId;
    private final AdSize adSize;
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
        BannerBlock.show(this, adSize.width, adSize.height);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final boolean found = !TextUtils.isEmpty(placementId);
        answer(() -> {
            if (listener == null) {
                return;
            }
            if (found) {
                listener.onAdLoaded(this);
            } else {
                listener.onError(this, new AdError(1001, "No fill: no placement id"));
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
