package com.up.ads.remote;

import com.up.ads.UPAdsSdk;
import com.up.ads.abtest.HttpClient;
import com.up.ads.tool.LogHelper;
import com.up.ads.uff3f.identifier.PrefsHelper;
import com.up.ads.uff3f.identifier.ThreadHelper;

/** Fetches the game's remote config, when the ad config asks for it, and keeps it. */
public class RemoteConfigLoader {

    public static final String PREF_REMOTE_CONFIG = "remote_config";

    public static void init() {
        ThreadHelper.runOnIoPool(new Runnable() {
            @Override
            public void run() {
                try {
                    String body = HttpClient.request("/remote?package=" + UPAdsSdk.getContext().getPackageName(), null);
                    PrefsHelper.putString(UPAdsSdk.getContext(), PREF_REMOTE_CONFIG, body);
                } catch (Exception e) {
                    LogHelper.e("remote config load failed", e);
                }
            }
        });
    }
}
