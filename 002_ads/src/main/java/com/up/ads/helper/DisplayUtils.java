package com.up.ads.helper;

import com.up.ads.UPAdsSdk;
import com.up.ads.device.DeviceInfo;

/** Sizes of the ad views on this display. */
public class DisplayUtils {

    public static int dpToPx(long dp) {
        return (int) Math.round(dp * DeviceInfo.getScreenDensity(UPAdsSdk.getContext()));
    }
}
