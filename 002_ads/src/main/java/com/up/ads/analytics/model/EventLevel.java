package com.up.ads.analytics.model;

public enum EventLevel {
    ALYEventLevel_High_Prority
}
