/*
 * Stand-in for Sigmob's WindAdError (not rebuilt): why a load or play fails.
 */
package com.sigmob.windad;

public enum WindAdError {
    ERROR_NOT_INIT,
    ERROR_PLACEMENT_EMPTY,
    ERROR_AD_NOT_READY
}
