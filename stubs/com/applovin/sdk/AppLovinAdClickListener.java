/*
 * Stand-in for AppLovin's AppLovinAdClickListener (not rebuilt): an ad clicked.
 */
package com.applovin.sdk;

public interface AppLovinAdClickListener {
    void adClicked(AppLovinAd ad);
}
