/*
 * Stand-in for AppLovin's AppLovinAdDisplayListener (not rebuilt): an ad shown and hidden.
 */
package com.applovin.sdk;

public interface AppLovinAdDisplayListener {
    void adDisplayed(AppLovinAd ad);

    void adHidden(AppLovinAd ad);
}
