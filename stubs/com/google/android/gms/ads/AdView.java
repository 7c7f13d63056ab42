/*
 * Stand-in for Google Mobile Ads' AdView (not rebuilt): a FrameLayout shown as a plain block of its
 * ad size (standin.ads.BannerBlock). loadAd answers onAdLoaded when an ad unit id is set,
 * onAdFailedToLoad(1) (invalid request) when not; the answer comes later on the main looper. A tap
 * on the view opens the ad and leaves the app, as the real one does: onAdOpened, then
 * onAdLeftApplication.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;

import standin.ads.BannerBlock;

public class AdView extends FrameLayout {
    private final AdAnswers<AdListener> answers = new AdAnswers<>();
    private String adUnitId;
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
        setOnClickListener(v -> {
            if (answers.listener != null) {
                answers.listener.onAdOpened();
                answers.listener.onAdLeftApplication();
            }
        });
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        BannerBlock.show(this, adSize.width, adSize.height);
    }

    public void setAdListener(AdListener listener) {
        answers.listener = listener;
    }

    public void loadAd(AdRequest request) {
        answers.load(!TextUtils.isEmpty(adUnitId), AdListener::onAdLoaded,
                l -> l.onAdFailedToLoad(1));
    }

    public void destroy() {
        answers.listener = null;
    }
}
