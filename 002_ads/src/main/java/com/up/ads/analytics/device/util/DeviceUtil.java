package com.up.ads.analytics.device.util;

import android.content.Context;

import com.up.ads.uff3f.identifier.ContextHelper;

/** The device's unique id, read once by {@link #init(Context)} and then kept. */
public class DeviceUtil {

    private static String cachedId;

    public static boolean isInitialized() {
        return cachedId != null;
    }

    public static void init(Context context) {
        cachedId = ContextHelper.getDeviceIdentifier(context);
    }

    public static String getCachedId() {
        return cachedId;
    }
}
