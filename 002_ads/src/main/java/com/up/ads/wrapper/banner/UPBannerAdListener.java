package com.up.ads.wrapper.banner;

/** What a game hears from its banner or rectangle: each load's result and the clicks. */
public interface UPBannerAdListener {

    void onLoadSuccessed(String placementId);

    void onLoadFailed(String placementId);

    void onClicked();
}
