/*
 * Stand-in for AppLovin's AppLovinAd (not rebuilt): a loaded ad, which knows its zone.
 */
package com.applovin.sdk;

public interface AppLovinAd {
    String getZoneId();
}
