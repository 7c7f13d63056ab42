package com.up.ads.playable;

import com.up.ads.adconfig.AdConfigManager;

/** The check library is used when the config turns the ad check on for an ad type. */
class PlayableAdGate {

    static boolean isEnabled() {
        AdConfigManager manager = AdConfigManager.getInstance();
        return manager.interstitialCheckEnabled || manager.rewardVideoCheckEnabled;
    }
}
