package com.up.ads.adapter.interstitial.inner;

/** What happens to the SDK's own interstitial. */
public interface InnerInterstitialListener {

    void onAdLoadFailed(int error);

    void onAdLoaded();

    void onAdOpened();

    void onAdClosed();

    void onAdClicked();
}
