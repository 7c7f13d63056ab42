/*
 * Stand-in for Audience Network's bidding kit FBAdBidFormat (not rebuilt): the ad formats the
 * adapters bid for.
 */
package com.facebook.bidding;

public enum FBAdBidFormat {
    INTERSTITIAL,
    REWARDED_VIDEO
}
