/*
 * Stand-in for Amazon Mobile Ads' Ad (not rebuilt): the ad handed to every listener event.
 */
package com.amazon.device.ads;

public interface Ad {
}
