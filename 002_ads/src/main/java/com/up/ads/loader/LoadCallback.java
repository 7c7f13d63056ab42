/*
 * Listener for one load's success, failure and progress.
 */
package com.up.ads.loader;

public interface LoadCallback<T> {
    void onLoaded(T adConfig);

    void onError(T adConfig, String errorMsg);

    void onProgress(T adConfig, double progress);
}
