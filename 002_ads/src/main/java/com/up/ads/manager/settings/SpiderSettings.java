package com.up.ads.manager.settings;

import com.up.ads.uff3f.identifier.ThreadHelper;

/** The ad check runs only where the app ships the check library. */
public class SpiderSettings {

    public static boolean isEnabled() {
        return ThreadHelper.isClassAvailable("com.up.playablead.ext.PlayableADCall");
    }
}
