/*
 * Loads a Baidu banner inside a centered RelativeLayout. The adapter needs an Activity: create
 * returns null for any other Context, and the constructor casts to Activity. load requires appId
 * and placementId, registers the app id with both Baidu entry points, creates a new AdView for the
 * placement whose listener records the load time, clears loading and reports to the callback or
 * the click listener, then wraps the view in a 320x48 dp container that getView returns.
 */
package com.up.ads.adapter.banner;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.mobad.video.XAdManager;
import com.baidu.mobads.AdSettings;
import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.up.ads.UPAdsSdk;
import com.up.ads.adapter.factory.AdCallback;
import com.up.ads.strings.StringConstants;
import com.up.ads.helper.DisplayUtils;
import com.up.ads.tool.LogHelper;

import org.json.JSONObject;

public class BaiduBannerAdapter extends BannerAdapter {

    private Activity activity;
    private RelativeLayout layout;
    private AdView adView;

    /**
     * Returns null instead of throwing for a non-Activity context, so callers such as
     * AdapterFactory must check the result.
     */
    public static BaiduBannerAdapter create(Context context) {
        if (!(context instanceof Activity)) {
            return null;
        }
        return new BaiduBannerAdapter(context);
    }

    public BaiduBannerAdapter(Context context) {
        // Called directly with a non-Activity context, this cast throws ClassCastException.
        activity = (Activity)context;
    }


    @Override
    public String getAdapterName() {
        return StringConstants.PLATFORM_BAIDU;
    }

    @Override
    public void load(final AdCallback callback) {
        // A missing placement, appId or placementId returns without any callback.
        if (placement == null) return;
        if (TextUtils.isEmpty(placement.appId) || TextUtils.isEmpty(placement.placementId)) {
            LogHelper.w("BaidumobBannerAdapter 配置有错，请检查配置参数");
            return;
        }
        // HTTPS support is turned on before the app id is registered and the view is created.
        AdSettings.setSupportHttps(true);
        com.baidu.mobads.AdView.setAppSid(activity, placement.appId);
        XAdManager.getInstance(activity).setAppSid(placement.appId);
        // A new AdView and a new container are built on every call, so earlier ones are replaced
        // rather than reused.
        adView = new AdView(activity, placement.placementId);
        adView.setListener(new AdViewListener() {
            @Override
            public void onAdReady(AdView adView) {
                loadTime = System.currentTimeMillis();
                loading = false;
                if (callback != null) {
                    callback.onLoaded();
                }
            }

            @Override
            public void onAdSwitch() {
            }

            @Override
            public void onAdShow(JSONObject info) {
            }

            @Override
            public void onAdFailed(String message) {
                loading = false;
                if (callback != null) {
                    callback.onFailed("BaidumobBannerAdapter failed with message: " + message);
                }
            }

            @Override
            public void onAdClick(JSONObject info) {
                if (listener != null) {
                    listener.onClicked();
                }
            }

            @Override
            public void onAdClose(JSONObject info) {
            }
        });
        markLoading();
        // Always 320x48 dp converted to pixels, whatever adType is; CENTER_HORIZONTAL centers the
        // ad within the container.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DisplayUtils.dpToPx(320L), DisplayUtils.dpToPx(48L));
        layout = new RelativeLayout(UPAdsSdk.getContext());
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layout.removeAllViews();
        layout.addView(adView, layoutParams);
    }


    @Override
    public View getView() {
        return layout;
    }

    @Override
    public void destroy() {
        // Only the AdView is destroyed; layout is kept, so getView keeps returning the container
        // until the next load replaces it.
        loading = false;
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }
}
