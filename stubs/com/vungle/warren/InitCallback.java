/*
 * Stand-in for Vungle's InitCallback (not rebuilt): the answer to Vungle.init.
 */
package com.vungle.warren;

public interface InitCallback {
    void onSuccess();

    void onError(Throwable throwable);

    void onAutoCacheAdAvailable(String placementId);
}
