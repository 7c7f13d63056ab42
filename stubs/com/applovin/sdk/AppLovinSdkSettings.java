/*
 * Stand-in for AppLovin's AppLovinSdkSettings (not rebuilt): default settings, none of which the
 * adapters change.
 */
package com.applovin.sdk;

public class AppLovinSdkSettings {
    public AppLovinSdkSettings() {
    }
}
