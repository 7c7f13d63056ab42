/*
 * Stand-in for GDT's BannerView (not rebuilt): a FrameLayout shown as a plain 320x50 dp block
 * (standin.ads.BannerBlock). loadAD answers onADReceiv when the view has an app id and a position
 * id, onNoAD (5004, no ad) when not; the answer comes later on the main looper. The refresh
 * interval is recorded; no refresh is made. destroy drops the listener: no answer follows.
 */
package com.qq.e.ads.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

import standin.ads.BannerBlock;

public class BannerView extends FrameLayout {
    private final ADSize size;
    private final String appId;
    private final String posId;
    private int refreshSeconds;
    private AbstractBannerADListener listener;

    public BannerView(Activity activity, ADSize size, String appId, String posId) {
        super(activity);
        this.size = size;
        this.appId = appId;
        this.posId = posId;
        BannerBlock.show(this, 320, 50);
    }

    public void setRefresh(int seconds) {
        this.refreshSeconds = seconds;
    }

    public void setADListener(AbstractBannerADListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        listener = null;
    }

    public void loadAD() {
        final boolean found = !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(posId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (found) {
                listener.onADReceiv();
            } else {
                listener.onNoAD(new AdError(5004, "No ad: no app id or position id"));
            }
        });
    }
}
