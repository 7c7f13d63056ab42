/*
 * Stand-in for Mintegral's MIntegralSDKFactory (not rebuilt): one SDK instance, which records the
 * privacy setting and the configuration it is initialised with; the configuration map holds the
 * app id and app key.
 */
package com.mintegral.msdk.out;

import android.content.Context;

import com.mintegral.msdk.MIntegralSDK;

import java.util.HashMap;
import java.util.Map;

public class MIntegralSDKFactory {
    private static final SharedSdk SDK = new SharedSdk();

    private MIntegralSDKFactory() {
    }

    public static MIntegralSDK getMIntegralSDK() {
        return SDK;
    }

    private static final class SharedSdk implements MIntegralSDK {
        private final Map<String, Integer> privateInfo = new HashMap<>();
        private Map<String, String> configuration;

        @Override
        public void setUserPrivateInfoType(Context context, String key, int status) {
            privateInfo.put(key, status);
        }

        @Override
        public Map<String, String> getMTGConfigurationMap(String appId, String appKey) {
            Map<String, String> map = new HashMap<>();
            map.put("appId", appId);
            map.put("appKey", appKey);
            return map;
        }

        @Override
        public void init(Map<String, String> config, Context context) {
            configuration = config;
        }
    }
}
