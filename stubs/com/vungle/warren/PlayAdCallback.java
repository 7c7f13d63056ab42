/*
 * Stand-in for Vungle's PlayAdCallback (not rebuilt): the events Vungle.playAd answers.
 */
package com.vungle.warren;

public interface PlayAdCallback {
    void onAdStart(String placementId);

    void onAdEnd(String placementId, boolean completed, boolean clicked);

    void onError(String placementId, Throwable throwable);
}
