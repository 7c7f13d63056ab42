package com.up.ads.bootstrap;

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
    }
}
