package com.up.ads;

import com.up.ads.adapter.platform.AdType;

/** An ad network adapter, as the loader and the ad objects use it. */
public interface AdAdapter {

    /** The adapter's platform name. */
    String getType();

    AdType getAdType();

    boolean isReady();
}
