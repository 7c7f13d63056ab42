/*
 * Stand-in for the analytics library (HolaAnalysis): it gives the install its ids, kept in the
 * app's preferences, and keeps every event logged, in order, so a run can show them.
 */
package com.hola.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class HolaAnalysis {
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private static String productId;
    private static String customerId;
    private static boolean privacyDisabled;
    private static boolean debug;

    public static void init(Context appContext, String appKey, String product) {
        productId = product != null ? product : appContext.getPackageName();
    }

    private static String id(Context ctx, String name) {
        if (ctx == null) {
            return "";
        }
        SharedPreferences prefs = ctx.getSharedPreferences("hola_analysis", Context.MODE_PRIVATE);
        String id = prefs.getString(name, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(name, id).apply();
        }
        return id;
    }

    public static String getOpenId(Context ctx) {
        return id(ctx, "open_id");
    }

    public static String getDid(Context ctx) {
        return id(ctx, "device_id");
    }

    public static String getAid(Context ctx) {
        return privacyDisabled ? "" : id(ctx, "ad_id");
    }

    public static String getProductId() {
        return productId;
    }

    public static String getCustomerId() {
        return customerId;
    }

    public static void setCustomerId(String id) {
        customerId = id;
    }

    public static void disableAccessPrivacyInformation() {
        privacyDisabled = true;
    }

    public static void enalbeDebugMode(boolean enabled) {
        debug = enabled;
    }

    public static void log(String event) {
        events.add(event);
    }

    public static void log(String event, String value) {
        events.add(event + " " + value);
    }

    public static void log(String event, List<Map<String, String>> list) {
        events.add(event + " " + list);
    }

    public static void log(String event, Map<String, String> params) {
        events.add(event + " " + params);
    }
}
