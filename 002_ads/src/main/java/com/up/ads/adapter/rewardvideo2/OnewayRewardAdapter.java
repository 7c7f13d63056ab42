/*
 * Drives Oneway reward video through one process-wide adapter. getInstance rebinds the shared
 * instance to the newest Activity. load configures the SDK once with the placement's appKey and
 * calls OWRewardedAd.init only once, tracked by a static flag. Later loads either report success
 * at once when an ad is ready or wait for the listener. An SDK error clears the flag so the next
 * load initialises again.
 */
package com.up.ads.adapter.rewardvideo2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.up.ads.strings.StringConstants;
import com.up.ads.helper.AdRewardHelper;
import com.up.ads.loader.LoadCallback;
import com.up.ads.tool.LogHelper;

import mobi.oneway.sdk.OWRewardedAd;
import mobi.oneway.sdk.OWRewardedAdListener;
import mobi.oneway.sdk.OnewayAdCloseType;
import mobi.oneway.sdk.OnewaySdk;
import mobi.oneway.sdk.OnewaySdkError;

public class OnewayRewardAdapter extends RewardVideoAdapterBase {

    /**
     * volatile so the double-checked locking in getInstance hands out a fully built object.
     */
    private static volatile OnewayRewardAdapter instance;
    /**
     * Set before init is called, so a second load does not init again while the first is pending;
     * onSdkError clears it.
     */
    private static boolean initialized;
    private Activity activity;
    private LoadCallback callback;

    public static OnewayRewardAdapter getInstance(Context context) {
        if (!(context instanceof Activity))
            return null;
        if (instance == null) {
            synchronized (OnewayRewardAdapter.class) {
                if (instance == null) {
                    instance = new OnewayRewardAdapter(context);
                }
            }
        }
        // Overwritten on every call, so show always uses the most recently supplied Activity.
        instance.activity = (Activity) context;
        return instance;
    }

    private OnewayRewardAdapter(Context context) {
        this.activity = (Activity) context;
    }

    @Override
    public String getType() {
        return StringConstants.ONEWAY;
    }

    @Override
    public void load(LoadCallback callback) {
        if (placement == null)
            return;
        if (TextUtils.isEmpty(placement.appKey)) {
            LogHelper.w("OnewayRewardVideoAdapter 配置有错，请检查配置参数");
            return;
        }
        // Updated before either branch, so a pending onAdReady reports to the latest callback.
        this.callback = callback;

        //已经配置、已经初始化并且有广告可用, 直接回调加载成功
        if (OnewaySdk.isConfigured() && initialized && isReady()) {
            // No request is made here, so the timer is reset instead of being started and ended.
            super.resetLoadDuration();
            if (this.callback != null)
                this.callback.onLoaded(placement.getKey());
        } else {
            // When already initialised but no ad is ready, this branch does nothing and the result
            // arrives later through onAdReady.
            if (!OnewaySdk.isConfigured()) {
                OnewaySdk.configure(activity, placement.appKey);
            }
            //只初始化一次
            if (!initialized) {
                initialized = true;
                super.recordLoadStart();
                OWRewardedAd.init(rewardedAdListener);
            }
        }
    }

    @Override
    public boolean isReady() {
        // Readiness comes from the SDK's static state, not from this instance.
        return OWRewardedAd.isReady() && AdRewardHelper.isOnewayEnabled();
    }

    @Override
    public void show() {
        if (activity != null && isReady())
            OWRewardedAd.show(activity);
    }

    @Override
    public void destroy() {

    }

    @Override
    public void recycleForPreload() {

    }

    @Override
    public void restoreForPreload() {

    }

    OWRewardedAdListener rewardedAdListener = new OWRewardedAdListener() {

        @Override
        public void onAdReady() {
            LogHelper.d("Video loaded callback from " + getType());
            OnewayRewardAdapter.super.recordLoadEnd();
            if (callback != null)
                callback.onLoaded(placement.getKey());
        }

        @Override
        public void onAdShow(String s) {
            LogHelper.d("Video opened callback from " + getType());
            if (config != null)
                config.onAdOpened();
        }

        @Override
        public void onAdClick(String s) {
            LogHelper.d("Video clicked callback from " + getType());
            if (config != null)
                config.onAdClicked();
        }

        @Override
        public void onAdClose(String s, OnewayAdCloseType onewayAdCloseType) {
            LogHelper.d("Video closed callback from " + getType());
            // A reward is reported only for a COMPLETED close, and always before onAdClosed.
            if (config != null && onewayAdCloseType == OnewayAdCloseType.COMPLETED)
                config.onAdRewarded();
            if (config != null)
                config.onAdClosed();
        }

        @Override
        public void onSdkError(OnewaySdkError onewaySdkError, String s) {
            LogHelper.d("Video failed callback from " + getType());
            // Clearing the flag lets the next load call init again.
            initialized = false;
            if (callback != null)
                callback.onError(placement.getKey(), "OnewayRewardVideoAdapter failed with code: " + onewaySdkError.toString());
        }
    };
}
