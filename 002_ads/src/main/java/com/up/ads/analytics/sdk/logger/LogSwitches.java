/*
 * Process-wide mutable flags; debug switches EventLogger's debug logging on and off.
 */
package com.up.ads.analytics.sdk.logger;

public class LogSwitches {
    public static boolean debug;
    public static boolean sdkEnabled = true;
    public static boolean reportEnabled;
}
