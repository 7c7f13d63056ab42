package com.up.ads.debug;

import android.util.Log;

import com.up.ads.tool.LogHelper;

/** The SDK's debug log, written when {@link DebugFlags#isDebug()} is on. */
public class AdLogger {

    public static void logDebug(String message) {
        Log.d(LogHelper.TAG, message);
    }

    public static void logInfo(String message) {
        Log.i(LogHelper.TAG, message);
    }

    public static void logError(String message) {
        Log.e(LogHelper.TAG, message);
    }

    public static void logPlacement(String message, String placementId) {
        logInfo("[" + placementId + "] " + message);
    }

    public static void logPlacementFailure(String message, String placementId) {
        logError("[" + placementId + "] " + message);
    }

    public static void logDebug(boolean isRewardVideo, String placement, String unitName, String message, String adapterInfo) {
        logDebug(format(isRewardVideo, placement, unitName, message, adapterInfo));
    }

    public static void logInfo(boolean isRewardVideo, String placement, String unitName, String message, String adapterInfo) {
        logInfo(format(isRewardVideo, placement, unitName, message, adapterInfo));
    }

    public static void logError(boolean isRewardVideo, String placement, String unitName, String message, String adapterInfo) {
        logError(format(isRewardVideo, placement, unitName, message, adapterInfo));
    }

    private static String format(boolean isRewardVideo, String placement, String unitName, String message, String adapterInfo) {
        return (isRewardVideo ? "[reward video " : "[interstitial ") + placement + "/" + unitName + "] " + message
                + (adapterInfo == null || adapterInfo.isEmpty() ? "" : " (" + adapterInfo + ")");
    }
}
