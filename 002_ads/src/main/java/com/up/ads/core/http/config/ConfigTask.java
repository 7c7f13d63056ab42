package com.up.ads.core.http.config;

import com.up.ads.UpBaseSdk;
import com.up.ads.abtest.HttpClient;
import com.up.ads.core.http.user.UserIdTask;

import java.util.HashMap;
import java.util.Map;

/** Fetches the analytics config of the app's package; sent as {@link UserIdTask} is, to its own path. */
public class ConfigTask extends UserIdTask {

    @Override
    public String getUrl() {
        return HttpClient.getServerUrl() + "/analytics/config";
    }

    @Override
    public Map getParams() {
        Map<String, String> params = new HashMap<>();
        putParam(params, "package", UpBaseSdk.getContext().getPackageName());
        return params;
    }
}
