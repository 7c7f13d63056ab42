package com.up.ads.wrapper.video;

/** The result of loading reward video. */
public interface UPRewardVideoLoadCallback {

    void onLoadSuccessed();

    void onLoadFailed();
}
