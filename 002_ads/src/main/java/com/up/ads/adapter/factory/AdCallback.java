package com.up.ads.adapter.factory;

/** The result of one banner adapter's load. */
public interface AdCallback {

    void onLoaded();

    void onFailed(String message);
}
