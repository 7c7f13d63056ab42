/*
 * Thin layer over HolaAnalysis for analytics setup, event logging and id lookups; most methods
 * pass their arguments straight through. Two depart from plain delegation: getProductId prefers
 * ChannelS when ThreadHelper reports that class available, and getUserId reads the SessionManager
 * singleton instead of HolaAnalysis.
 */
package com.up.ads.tool.analytics;

import android.content.Context;

import com.hola.sdk.HolaAnalysis;
import com.statistics.channel.ChannelS;
import com.up.ads.core.session.SessionManager;
import com.up.ads.uff3f.identifier.ThreadHelper;

import java.util.List;
import java.util.Map;

public class HolaWrapper {
    public static void disableAccessPrivacyInfo() {
        HolaAnalysis.disableAccessPrivacyInformation();
    }

    public static void enableDebugMode(boolean z) {
        HolaAnalysis.enalbeDebugMode(z);
    }

    public static String getAid(Context context) {
        return HolaAnalysis.getAid(context);
    }

    public static String getCustomerId() {
        return HolaAnalysis.getCustomerId();
    }

    public static String getDid(Context context) {
        return HolaAnalysis.getDid(context);
    }

    public static String getOpenId(Context context) {
        return HolaAnalysis.getOpenId(context);
    }

    public static String getProductId(Context context) {
        // The ChannelS class name is checked before any ChannelS call is made; if the check fails,
        // the product id comes from HolaAnalysis instead.
        if (ThreadHelper.isClassAvailable("com.statistics.channel.ChannelS")) {
            ChannelS.getInstance();
            return ChannelS.getProductId(context);
        }
        return HolaAnalysis.getProductId();
    }

    public static String getUserId() {
        // Comes from the session manager, not the analytics SDK, unlike the other id getters here.
        return SessionManager.getInstance().getUserId();
    }

    public static void initSdk(Context context, String str, String str2) {
        HolaAnalysis.init(context, str, str2);
    }

    public static void log(String str) {
        HolaAnalysis.log(str);
    }

    /**
     * logEvent, logEventList and logEventMap all reach HolaAnalysis.log, with the overload chosen
     * by the second argument's type: a string, a list of maps, or a map.
     */
    public static void logEvent(String str, String str2) {
        HolaAnalysis.log(str, str2);
    }

    public static void logEventList(String str, List<Map<String, String>> list) {
        HolaAnalysis.log(str, list);
    }

    public static void logEventMap(String str, Map<String, String> map) {
        HolaAnalysis.log(str, map);
    }

    public static void setCustomerId(String str) {
        HolaAnalysis.setCustomerId(str);
    }
}
