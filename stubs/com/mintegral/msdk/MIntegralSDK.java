/*
 * Stand-in for Mintegral's MIntegralSDK (not rebuilt): the SDK that MIntegralSDKFactory returns (its
 * behaviour is described there).
 */
package com.mintegral.msdk;

import android.content.Context;

import java.util.Map;

public interface MIntegralSDK {
    void setUserPrivateInfoType(Context context, String key, int status);

    Map<String, String> getMTGConfigurationMap(String appId, String appKey);

    void init(Map<String, String> configuration, Context context);
}
