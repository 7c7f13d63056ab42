/*
 * Mirrors PlayReportBinder but with a ZFReportListener. In debug mode it reflectively calls the
 * class's own setPlayRL(ZFReportListener) so that each report is logged through AdLogger.
 */
package com.up.ads.adconfig;

import com.aly.zflog.ZFReportListener;
import com.up.ads.debug.AdLogger;
import com.up.ads.debug.DebugFlags;

import java.lang.reflect.Method;

class ZFReportBinder {

    static void registerZfReporter(Class zfClass) {
        if (zfClass != null && DebugFlags.isDebug()) {
            try {
                Method setRLM = zfClass.getDeclaredMethod("setPlayRL",ZFReportListener.class);
                if (setRLM != null) {
                    ZFReportListener zfrl = new ZFReportListener() {
                        @Override
                        public void onReport(String eventType, String eventContent) {
                            if (DebugFlags.isDebug())
                                AdLogger.logInfo(eventType + ": " + eventContent);
                        }
                    };
                    setRLM.setAccessible(true);
                    // zfClass is the receiver, so only a static setPlayRL can be invoked; any
                    // other failure lands in the catch and is printed.
                    setRLM.invoke(zfClass,zfrl);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
