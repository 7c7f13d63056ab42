/*
 * Stand-in for Oneway's OnewaySdk (not rebuilt): configure records the app key, which the rewarded
 * ad needs.
 */
package mobi.oneway.sdk;

import android.app.Activity;

public class OnewaySdk {
    static String appKey;
    private static boolean configured;

    private OnewaySdk() {
    }

    public static boolean isConfigured() {
        return configured;
    }

    public static void configure(Activity activity, String key) {
        appKey = key;
        configured = true;
    }
}
