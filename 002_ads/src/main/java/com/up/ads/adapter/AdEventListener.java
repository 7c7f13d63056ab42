package com.up.ads.adapter;

/** What happens to a shown ad. */
public interface AdEventListener {

    void onAdOpened();

    void onAdClosed();

    void onAdClicked();

    void onAdLoaded();

    void onAdOpenFail(String message);

    /** The network granted the reward of a rewarded ad. */
    default void onAdRewarded() {
    }
}
