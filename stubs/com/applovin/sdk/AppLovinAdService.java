/*
 * Stand-in for AppLovin's AppLovinAdService (not rebuilt): a load answers adReceived with an ad
 * (of the zone asked for, if any) when the SDK has a key and a zone load names a zone, and
 * failedToReceiveAd(-1) otherwise; the answer comes later on the main looper.
 */
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class AppLovinAdService {
    private final String sdkKey;

    AppLovinAdService(String sdkKey) {
        this.sdkKey = sdkKey;
    }

    public void loadNextAd(AppLovinAdSize adSize, AppLovinAdLoadListener listener) {
        answer(!TextUtils.isEmpty(sdkKey), null, listener);
    }

    public void loadNextAdForZoneId(String zoneId, AppLovinAdLoadListener listener) {
        answer(!TextUtils.isEmpty(sdkKey) && !TextUtils.isEmpty(zoneId), zoneId, listener);
    }

    private static void answer(final boolean found, final String zoneId, final AppLovinAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (found) {
                listener.adReceived(new AppLovinAd() {
                    @Override
                    public String getZoneId() {
                        return zoneId;
                    }
                });
            } else {
                listener.failedToReceiveAd(-1);
            }
        });
    }
}
