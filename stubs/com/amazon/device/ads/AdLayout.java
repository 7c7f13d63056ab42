/*
 * Stand-in for Amazon Mobile Ads' AdLayout (not rebuilt): a plain FrameLayout. loadAd answers
 * onAdLoaded when an app key is registered, onAdFailedToLoad (1, no app key) when not; the answer
 * comes later on the main looper.
 */
package com.amazon.device.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;

public class AdLayout extends FrameLayout implements Ad {
    private final AdSize adSize;
    private AdListener listener;

    public AdLayout(Context context, AdSize adSize) {
        super(context);
        this.adSize = adSize;
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean loadAd() {
        final boolean found = !TextUtils.isEmpty(AdRegistration.appKey);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (found) {
                listener.onAdLoaded(this, new AdProperties());
            } else {
                listener.onAdFailedToLoad(this, new AdError(1, "No app key registered"));
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
