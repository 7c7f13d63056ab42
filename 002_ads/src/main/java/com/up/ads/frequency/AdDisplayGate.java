/*
 * Lets an ad config show or record a show through its FrequencyCap; a config with no cap is always
 * allowed and records nothing.
 */
package com.up.ads.frequency;

import com.up.ads.adconfig.AdConfig2;

public class AdDisplayGate {

    public static boolean canShow(AdConfig2 config) {
        FrequencyCap cap = config.getLevel();
        if (cap == null) return true;
        return cap.canShow();
    }

    public static void recordShown(AdConfig2 config) {
        FrequencyCap cap = config.getLevel();
        if (cap != null) {
            cap.recordShown();
        }
    }
}
