/*
 * Stand-in for Amazon Mobile Ads' AdLayout (not rebuilt): a FrameLayout shown as a plain block of
 * its ad size (standin.ads.BannerBlock). loadAd answers onAdLoaded when an app key is registered,
 * onAdFailedToLoad (1, no app key) when not; the answer comes later on the main looper.
 */
package com.amazon.device.ads;

import android.content.Context;
import android.widget.FrameLayout;

import standin.ads.BannerBlock;

public class AdLayout extends FrameLayout implements Ad {
    private final AdAnswers answers = new AdAnswers();
    private final AdSize adSize;

    public AdLayout(Context context, AdSize adSize) {
        super(context);
        this.adSize = adSize;
        BannerBlock.show(this, adSize.width, adSize.height);
    }

    public void setListener(AdListener listener) {
        answers.listener = listener;
    }

    public boolean loadAd() {
        answers.load(this);
        return true;
    }

    public void destroy() {
        answers.listener = null;
    }
}
