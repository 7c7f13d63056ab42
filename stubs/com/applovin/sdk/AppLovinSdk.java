/*
 * Stand-in for AppLovin's AppLovinSdk (not rebuilt): one instance per SDK key (an empty key too),
 * each with its ad service.
 */
package com.applovin.sdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class AppLovinSdk {
    private static final Map<String, AppLovinSdk> INSTANCES = new HashMap<>();

    private final AppLovinAdService adService;

    private AppLovinSdk(String sdkKey) {
        adService = new AppLovinAdService(sdkKey);
    }

    public static synchronized AppLovinSdk getInstance(String sdkKey, AppLovinSdkSettings settings, Context context) {
        String key = sdkKey == null ? "" : sdkKey;
        AppLovinSdk sdk = INSTANCES.get(key);
        if (sdk == null) {
            sdk = new AppLovinSdk(key);
            INSTANCES.put(key, sdk);
        }
        return sdk;
    }

    public AppLovinAdService getAdService() {
        return adService;
    }
}
