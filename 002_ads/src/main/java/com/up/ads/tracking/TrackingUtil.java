package com.up.ads.tracking;

import com.up.ads.abtest.HttpClient;
import com.up.ads.tool.LogHelper;
import com.up.ads.uff3f.identifier.ThreadHelper;

/** Fires an ad's tracking URL in the background; a failed hit is only logged. */
public class TrackingUtil {

    public static void report(final String url) {
        ThreadHelper.runOnIoPool(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpClient.requestUrl(url, null);
                } catch (Exception e) {
                    LogHelper.w("tracking failed: " + url, e);
                }
            }
        });
    }
}
