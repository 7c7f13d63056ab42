package com.up.ads.wrapper.interstitial;

/** What happens to a shown interstitial. */
public interface UPInterstitialAdListener {

    void onDisplayed();

    void onClicked();

    void onClosed();

    void onDisplayFailed(String message);
}
