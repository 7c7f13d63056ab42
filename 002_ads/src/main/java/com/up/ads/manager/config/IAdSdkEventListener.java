package com.up.ads.manager.config;

import android.content.Context;

import java.util.Map;

/** The ad-check hooks that the config manager hands on to the registered check library. */
public interface IAdSdkEventListener {

    String getAdSdkCheckId(String adapterType);

    void onAdClickCheck(Map<String, Object> params, Object listener);

    void onAdSdkBindAff(String affName);

    void onAdSdkCheck(Map<String, Object> params, Object listener);

    void onAdSdkLaunch(Context context);
}
