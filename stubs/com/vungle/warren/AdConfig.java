/*
 * Stand-in for Vungle's AdConfig (not rebuilt): the default play settings, none of which the
 * adapter changes.
 */
package com.vungle.warren;

public class AdConfig {
    public AdConfig() {
    }
}
