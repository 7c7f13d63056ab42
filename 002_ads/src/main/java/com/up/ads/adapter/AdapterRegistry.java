/*
 * Process-wide holder for four AdEventListener references (main, fallback, backup and default),
 * each written and read through its own static accessor. The slots are independent: nothing copies
 * or falls back from one to another, and an unset slot returns null.
 */
package com.up.ads.adapter;

public class AdapterRegistry {

    private static AdEventListener mainConfig;
    private static AdEventListener fallbackConfig;
    private static AdEventListener backupConfig;
    private static AdEventListener defaultConfig;

    public static AdEventListener getMainConfig() {
        return mainConfig;
    }

    public static void setMainConfig(AdEventListener config) {
        mainConfig = config;
    }

    public static AdEventListener getDefaultConfig() {
        return defaultConfig;
    }

    public static void setDefaultConfig(AdEventListener config) {
        defaultConfig = config;
    }

    public static AdEventListener getFallbackConfig() {
        return fallbackConfig;
    }

    public static void setFallbackConfig(AdEventListener config) {
        fallbackConfig = config;
    }

    public static AdEventListener getBackupConfig() {
        return backupConfig;
    }

    public static void setBackupConfig(AdEventListener config) {
        backupConfig = config;
    }
}
