/*
 * Stand-in for Baidu Mobile Ads' AdSettings (not rebuilt): records whether https is used.
 */
package com.baidu.mobads;

public class AdSettings {
    private static boolean supportHttps;

    private AdSettings() {
    }

    public static void setSupportHttps(boolean support) {
        supportHttps = support;
    }
}
