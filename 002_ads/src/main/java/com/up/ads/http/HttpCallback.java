package com.up.ads.http;

/** The answer of an {@link HttpTask}: the body of a 200 answer, or why there is none. */
public interface HttpCallback {
    void onSuccess(String data, int code);

    void onFailure(String msg, int code);
}
