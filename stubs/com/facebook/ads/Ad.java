/*
 * Stand-in for Audience Network's Ad (not rebuilt): the ad handed to every listener event.
 */
package com.facebook.ads;

public interface Ad {
}
