/*
 * Installs one PlayableAdListener2 as the AdConfigManager event listener; the static flag turns
 * repeat calls into no-ops.
 */
package com.up.ads.playable;

import com.up.ads.adconfig.AdConfigManager;

public class PlayableAdRegistrar {
    static boolean registered = false;

    public static void register() {
        if (!registered) {
            registered = true;
            AdConfigManager.getInstance().setEventListener(new PlayableAdListener2());
        }
    }
}
