package com.up.ads.abtest.callback;

/** The answer of one of the SDK's server requests. */
public interface RequestCallback<T> {

    void onSuccess(T data);

    void onFailed(Exception error);
}
