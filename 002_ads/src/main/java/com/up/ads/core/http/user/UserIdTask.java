package com.up.ads.core.http.user;

import android.content.Context;

import com.up.ads.UpBaseSdk;
import com.up.ads.abtest.HttpClient;
import com.up.ads.device.DeviceInfo;
import com.up.ads.http.HttpTask;
import com.up.ads.tool.analytics.HolaWrapper;
import com.up.ads.uff3f.decode.ApiKeys;

import java.util.HashMap;
import java.util.Map;

/** Asks the server for this install's user id, from its analytics device id and its package. */
public class UserIdTask extends HttpTask {

    @Override
    public String getUrl() {
        return HttpClient.getServerUrl() + "/analytics/user";
    }

    @Override
    public Map getParams() {
        Context context = UpBaseSdk.getContext();
        Map<String, String> params = new HashMap<>();
        putParam(params, ApiKeys.KEY_DEVICE_ID, HolaWrapper.getDid(context));
        putParam(params, "package", context.getPackageName());
        return params;
    }

    @Override
    public boolean shouldRetry() {
        return false;
    }

    @Override
    public String getUserAgent() {
        return DeviceInfo.getUserAgent(UpBaseSdk.getContext());
    }

    @Override
    public boolean allowNullParams() {
        return false;
    }
}
