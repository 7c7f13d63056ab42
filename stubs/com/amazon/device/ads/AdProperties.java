/*
 * Stand-in for Amazon Mobile Ads' AdProperties (not rebuilt): the properties of a loaded ad; the
 * adapters read none.
 */
package com.amazon.device.ads;

public class AdProperties {
    AdProperties() {
    }
}
