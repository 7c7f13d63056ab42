package com.up.ads.listener;

/** The answer of the ad check; the message is "<user id>_<request id>_<product id>". */
public interface SpiderListener {

    void onSuccess(String message);

    void onFailed(String message);
}
