package com.up.ads.adapter.platform;

public enum AdType {
    INTERSTITIAL,
    REWARDVIDEO,
    BANNER,
    RECTANGLE
}
