/*
 * Stand-in for Chartboost's CBError (not rebuilt): the reasons a cache request fails.
 */
package com.chartboost.sdk.Model;

public class CBError {
    private CBError() {
    }

    public enum CBImpressionError {
        SESSION_NOT_STARTED,
        NO_AD_FOUND
    }
}
