package com.up.ads;

import com.up.ads.adapter.platform.AdType;
import com.up.ads.loader.LoadCallback;

/** An ad network adapter, as the loader and the ad objects use it. */
public interface AdAdapter {

    /** The adapter's platform name. */
    String getType();

    AdType getAdType();

    boolean isReady();

    /** Loads an ad; the callback hears the adapter entry's key. */
    void load(LoadCallback callback);

    void show();

    void destroy();

    void recycleForPreload();

    void restoreForPreload();
}
