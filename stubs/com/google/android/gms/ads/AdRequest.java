/*
 * Stand-in for Google Mobile Ads' AdRequest (not rebuilt): a request built with network extras,
 * which this stand-in accepts and does not use.
 */
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
