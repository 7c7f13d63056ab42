/*
 * Stand-in for Vungle's LoadAdCallback (not rebuilt): the answer to Vungle.loadAd.
 */
package com.vungle.warren;

public interface LoadAdCallback {
    void onAdLoad(String placementId);

    void onError(String placementId, Throwable throwable);
}
