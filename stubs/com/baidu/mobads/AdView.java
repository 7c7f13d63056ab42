/*
 * Stand-in for Baidu Mobile Ads' banner AdView (not rebuilt): a FrameLayout shown as a plain 320x50
 * dp block (standin.ads.BannerBlock) that loads as soon as it is made (there is no load call),
 * answering onAdReady when it has an ad place id and onAdFailed when not, later on the main looper.
 * setAppSid records the app sid. destroy drops the listener: no answer follows.
 */
package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;

import standin.ads.BannerBlock;

public class AdView extends FrameLayout {
    private static String appSid;

    private final String adPlaceId;
    private AdViewListener listener;

    public AdView(Context context, String adPlaceId) {
        super(context);
        this.adPlaceId = adPlaceId;
        BannerBlock.show(this, 320, 50);
        final boolean found = !TextUtils.isEmpty(adPlaceId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (found) {
                listener.onAdReady(this);
            } else {
                listener.onAdFailed("No ad place id");
            }
        });
    }

    public static void setAppSid(Context context, String sid) {
        appSid = sid;
    }

    public void setListener(AdViewListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        listener = null;
    }
}
