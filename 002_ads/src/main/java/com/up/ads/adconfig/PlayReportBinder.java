/*
 * In debug mode only, attaches a listener to the given class by reflectively calling its
 * setPlayRL(PlayReportListener) method. Each event reported through that listener is then written
 * to AdLogger as "type: content".
 */
package com.up.ads.adconfig;

import com.hola.pay.PlayReportListener;
import com.up.ads.debug.AdLogger;
import com.up.ads.debug.DebugFlags;

import java.lang.reflect.Method;

class PlayReportBinder {

    static void registerPlayReporter(Class playClass) {
        if (playClass != null && DebugFlags.isDebug()) {
            try {
                // getDeclaredMethod sees only methods declared on playClass itself, not inherited
                // ones; any lookup or invoke failure is caught below and its stack trace printed.
                Method setRLM = playClass.getDeclaredMethod("setPlayRL",PlayReportListener.class);
                if (setRLM != null) {
                    PlayReportListener prl = new PlayReportListener() {
                        @Override
                        public void onReport(String eventType, String eventContent) {
                            if (DebugFlags.isDebug())
                                AdLogger.logInfo(eventType + ": " + eventContent);
                        }
                    };
                    setRLM.setAccessible(true);
                    // The Class object is passed as the receiver, so this succeeds only when
                    // setPlayRL is static; otherwise invoke throws and the catch handles it.
                    setRLM.invoke(playClass,prl);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
