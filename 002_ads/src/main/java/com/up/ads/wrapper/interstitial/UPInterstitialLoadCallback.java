package com.up.ads.wrapper.interstitial;

/** The result of loading an interstitial placement. */
public interface UPInterstitialLoadCallback {

    void onLoadSuccessed(String placementId);

    void onLoadFailed(String placementId);
}
