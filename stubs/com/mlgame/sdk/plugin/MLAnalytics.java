/* Stand-in for the MLGame service's analytics plug-in: counts the logouts it is told of. */
package com.mlgame.sdk.plugin;

public class MLAnalytics {
    private static final MLAnalytics INSTANCE = new MLAnalytics();
    public int logouts;

    public static MLAnalytics getInstance() {
        return INSTANCE;
    }

    public void logout() {
        logouts++;
    }
}
