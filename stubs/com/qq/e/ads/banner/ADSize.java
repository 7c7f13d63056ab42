/*
 * Stand-in for GDT's banner ADSize (not rebuilt): the banner size the adapter asks for.
 */
package com.qq.e.ads.banner;

public enum ADSize {
    BANNER
}
