package com.up.ads.config.manager;

/** Told once the ad config has been loaded from the server. */
public interface ConfigListener {

    void onConfigLoaded();
}
