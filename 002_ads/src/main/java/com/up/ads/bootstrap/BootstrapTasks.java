package com.up.ads.bootstrap;

import android.content.Context;

import com.up.ads.UPAdsSdk;
import com.up.ads.analytics.sdk.logger.EventLogger;
import com.up.ads.core.network.monitor.NetworkMonitor;
import com.up.ads.http.UserIdLoader;
import com.up.ads.uff3f.identifier.AnalyticsReporter;
import com.up.ads.uff3f.identifier.ThreadHelper;

/** The work the SDK starts once it is initialised. */
public class BootstrapTasks {

    public static final String EVENT_SDK_INIT = "_NEW_SDK_INIT";

    public static void start() {
        ThreadHelper.postToWorker(new Runnable() {
            @Override
            public void run() {
                AnalyticsReporter.newInstance().setEventName(EVENT_SDK_INIT).collectAllParams().reportNow();
            }
        });
        Context context = UPAdsSdk.getContext().getApplicationContext();
        EventLogger.initReport(context, null, null, false);
        NetworkMonitor.getInstance().register(context);
        UserIdLoader userIdLoader = new UserIdLoader();
        userIdLoader.start();
        userIdLoader.requestUserId();
    }
}
