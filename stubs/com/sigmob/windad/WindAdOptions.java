/*
 * Stand-in for Sigmob's WindAdOptions (not rebuilt): the app id and app key the SDK starts with.
 */
package com.sigmob.windad;

public class WindAdOptions {
    final String appId;
    final String appKey;

    public WindAdOptions(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }
}
