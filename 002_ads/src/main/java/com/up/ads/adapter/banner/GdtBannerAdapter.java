/*
 * Wraps the GDT BannerView as a banner adapter that needs an Activity: create returns null for any
 * other Context. load requires both appId and placementId, builds the view with its refresh
 * setting and listener only once, then calls loadAD on every load. Listener events clear loading
 * and report failure or success to the callback, stamping loadTime on success, and clicks go to
 * the inherited listener. destroy releases the view so a later load rebuilds it.
 */
package com.up.ads.adapter.banner;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.comm.util.AdError;
import com.up.ads.adapter.factory.AdCallback;
import com.up.ads.strings.StringConstants;
import com.up.ads.tool.LogHelper;

public class GdtBannerAdapter extends BannerAdapter {

    private Activity activity;
    private BannerView bannerView;

    /**
     * Casts without checking, so a non-Activity context throws ClassCastException here; create
     * does the check first.
     */
    public GdtBannerAdapter(Context context) {
        this.activity = (Activity) context;
    }

    public static GdtBannerAdapter create(Context context) {
        if (!(context instanceof Activity)) {
            return null;
        }
        return new GdtBannerAdapter(context);
    }

    @Override
    public String getAdapterName() {
        return StringConstants.GDT_NAME;
    }

    @Override
    public void load(final AdCallback callback) {
        if (placement == null) {
            return;
        }
        if (TextUtils.isEmpty(placement.appId) || TextUtils.isEmpty(placement.placementId)) {
            LogHelper.w("GdtBannerAdapter 配置有错，请检查配置参数");
            return;
        }
        if (bannerView == null) {
            bannerView = new BannerView(activity, ADSize.BANNER, placement.appId, placement.placementId);
            bannerView.setRefresh(30);
            // The listener is attached only when the view is built, so it keeps the callback from
            // that first load; later loads with another callback still notify the first one until
            // destroy forces a rebuild.
            bannerView.setADListener(new AbstractBannerADListener() {

                @Override
                public void onNoAD(AdError adError) {
                    loading = false;
                    if (callback != null) {
                        callback.onFailed("GdtBannerAdapter failed with message: " + adError.getErrorMsg());
                    }
                }

                @Override
                public void onADReceiv() {
                    loadTime = System.currentTimeMillis();
                    loading = false;
                    if (callback != null) {
                        callback.onLoaded();
                    }
                }

                @Override
                public void onADClicked() {
                    if (listener != null) {
                        listener.onClicked();
                    }
                }

            });
        }
        // Each call marks loading and requests again on the existing view.
        markLoading();
        //加载广告
        bannerView.loadAD();
    }

    @Override
    public View getView() {
        return bannerView;
    }

    @Override
    public void destroy() {
        // Clearing bannerView makes the next load build a new view whose listener captures that
        // load's callback.
        loading = false;
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
    }

}
