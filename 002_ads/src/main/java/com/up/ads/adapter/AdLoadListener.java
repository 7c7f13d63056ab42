package com.up.ads.adapter;

/** The result of the ad check on a loaded adapter. */
public interface AdLoadListener {

    void onLoaded(String requestId, AbstractAdAdapter adapter);

    void onFailed(String requestId, AbstractAdAdapter adapter);
}
