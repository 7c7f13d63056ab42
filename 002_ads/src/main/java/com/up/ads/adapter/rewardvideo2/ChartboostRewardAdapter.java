/*
 * Adapts the Chartboost SDK to the rewarded-video adapter contract through one process-wide
 * instance. load takes one of three paths: it reports an already cached video at once, or on first
 * use it registers the delegate and starts the SDK, or it asks the SDK to cache a video. On the
 * first-use path, the delegate's didInitialize finishes the work by caching. The delegate sends
 * load results to the last LoadCallback given to load, and sends display, click and close events
 * to the listener in AdapterRegistry's fallback slot. The static initialized flag decides which
 * path load takes.
 */
package com.up.ads.adapter.rewardvideo2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.up.ads.adapter.AdEventListener;
import com.up.ads.adapter.AdapterRegistry;
import com.up.ads.adapter.platform.AdPlatform;
import com.up.ads.helper.AdRewardHelper;
import com.up.ads.loader.LoadCallback;
import com.up.ads.tool.AccessPrivacyInfoManager;
import com.up.ads.tool.LogHelper;

/**
 * 激励视频类
 */
public class ChartboostRewardAdapter extends RewardVideoAdapterBase {

    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully built object
     * to other threads.
     */
    private static volatile ChartboostRewardAdapter instance;
    /**
     * The activity the SDK is started and shown against; every getInstance call replaces it, so
     * the most recent caller's activity wins.
     */
    private Activity activity;

    /**
     * Returns null for any context that is not an Activity, because the SDK calls below need one;
     * otherwise it creates the instance once and rebinds it to this activity.
     */
    public static ChartboostRewardAdapter getInstance(Context context) {
        if(!(context instanceof Activity)) {
            return null;
        }
        if(instance == null) {
            synchronized (ChartboostRewardAdapter.class) {
                if(instance == null) {
                    instance = new ChartboostRewardAdapter(context);
                }
            }
        }
        instance.activity = (Activity) context;
        return instance;
    }

    private ChartboostRewardAdapter(Context context){
        activity = (Activity)context;
    }

    /**
     * 获取广告平台
     * @return String
     */
    @Override
    public String getType() {
        return AdPlatform.CHARTBOOST.getValue();
    }

    /**
     * Only the latest LoadCallback is kept, so an earlier caller whose load is still pending gets
     * no result once load runs again.
     */
    private LoadCallback callback;
    /**
     * Set only by the delegate's didInitialize, so it stays false from startWithAppId until the
     * SDK reports it is up.
     */
    public static boolean initialized = false;

    @Override
    public void load(LoadCallback lc) {
        if(placement == null){
            return;
        }
        if(TextUtils.isEmpty(placement.appId) || TextUtils.isEmpty(placement.appSecret)){
            LogHelper.w("ChartboostRewardVideoAdapter 配置有错，请检查配置参数");
            return;
        }
        // Falls back to the "Default" location when none is configured, so isReady, show and
        // caching always name a location.
        if(TextUtils.isEmpty(placement.chartboostId)) {
            placement.chartboostId = "Default";
        }
        this.callback = lc;
        // Example: on a second load after a video was cached, this branch reports onLoaded
        // straight away and only resets the load timer instead of starting a new load.
        if(initialized && isReady()) {
            super.resetLoadDuration();
            if(callback != null){
                callback.onLoaded(placement.getKey());
            }
        }else if(!initialized) {
            // The delegate is set before startWithAppId so that didInitialize reaches it. Data
            // collection is restricted whenever the privacy info has not been accepted, and
            // caching waits for didInitialize.
            Chartboost.setDelegate(delegate);
            Chartboost.restrictDataCollection(activity,!AccessPrivacyInfoManager.isPrivacyInfoAccepted(activity));
            Chartboost.startWithAppId(activity, this.placement.appId, this.placement.appSecret);
            Chartboost.onCreate(activity);
            Chartboost.onStart(activity);
            Chartboost.onResume(activity);
        }else{
            // When the SDK is up but nothing is cached, this times the load and asks the SDK to
            // cache the configured location.
            super.recordLoadStart();
            Chartboost.cacheRewardedVideo(placement.chartboostId);
        }
    }

    /**
     * 是否准备好
     * @return boolean
     */
    @Override
    public boolean isReady() {
        // Needs both a cached video for the location and AdRewardHelper's Chartboost switch; if
        // either is false, show does nothing.
        return Chartboost.hasRewardedVideo(placement.chartboostId)
                && AdRewardHelper.isChartboostEnabled();
    }

    @Override
    public void show() {
        // Before playback, the lifecycle calls hand the current activity to the SDK.
        if(isReady()){
            recordShowStart();
            Chartboost.onCreate(activity);
            Chartboost.onStart(activity);
            Chartboost.onResume(activity);
            Chartboost.showRewardedVideo(placement.chartboostId);
        }
    }

    /**
     * Interstitial callbacks are routed the same way as their rewarded-video counterparts.
     */
    ChartboostDelegate delegate = new ChartboostDelegate(){
        @Override
        public void didCacheRewardedVideo(String s) {
            LogHelper.d("Video loaded callback from " + getType() + " didCacheRewardedVideo");
            super.didCacheRewardedVideo(s);
            // Only the rewarded-video path ends the load timer that recordLoadStart started.
            ChartboostRewardAdapter.super.recordLoadEnd();
            if(callback != null){
                callback.onLoaded(placement.getKey());
            }
        }

        @Override
        public void didCacheInterstitial(String s) {
            LogHelper.d("Video loaded callback from " + getType() + " didCacheInterstitial");
            super.didCacheInterstitial(s);
            if(callback != null){
                callback.onLoaded(placement.getKey());
            }
        }

        @Override
        public void didFailToLoadRewardedVideo(String s, CBError.CBImpressionError cbImpressionError) {
            LogHelper.d("Video failed callback from " + getType() + " didFailToLoadRewardedVideo");
            super.didFailToLoadRewardedVideo(s, cbImpressionError);
            if(callback != null){
                callback.onError(placement.getKey(),"ChartboostRewardVideoAdapter failed with code: " + cbImpressionError.toString());
            }
        }

        @Override
        public void didFailToLoadInterstitial(String s, CBError.CBImpressionError cbImpressionError) {
            LogHelper.d("Video failed callback from " + getType() + " didFailToLoadInterstitial");
            super.didFailToLoadInterstitial(s, cbImpressionError);
            if(callback != null){
                callback.onError(placement.getKey(),"ChartboostRewardVideoAdapter failed with code: " + cbImpressionError.toString());
            }
        }

        @Override
        public void didCloseRewardedVideo(String s) {
            LogHelper.d("Video closed callback from " + getType() + " didCloseRewardedVideo");
            super.didCloseRewardedVideo(s);
            // The listener is read from AdapterRegistry on each event, so whatever setConfig
            // stored last receives it.
            if(AdapterRegistry.getFallbackConfig() != null)
                AdapterRegistry.getFallbackConfig().onAdClosed();
        }

        @Override
        public void didCloseInterstitial(String s) {
            LogHelper.d("Video closed callback from " + getType() + " didCloseInterstitial");
            super.didCloseInterstitial(s);
            if(AdapterRegistry.getFallbackConfig() != null)
                AdapterRegistry.getFallbackConfig().onAdClosed();
        }

        @Override
        public void didClickRewardedVideo(String s) {
            LogHelper.d("Video clicked callback from " + getType() + " didClickRewardedVideo");
            super.didClickRewardedVideo(s);
            if(AdapterRegistry.getFallbackConfig() != null){
                AdapterRegistry.getFallbackConfig().onAdClicked();
            }
            if(AdapterRegistry.getFallbackConfig() != null)
                AdapterRegistry.getFallbackConfig().onAdClosed();
        }

        @Override
        public void didClickInterstitial(String s) {
            LogHelper.d("Video clicked callback from " + getType() + " didClickInterstitial");
            super.didClickInterstitial(s);
            if(AdapterRegistry.getFallbackConfig() != null){
                AdapterRegistry.getFallbackConfig().onAdClicked();
            }
            if(AdapterRegistry.getFallbackConfig() != null)
                AdapterRegistry.getFallbackConfig().onAdClosed();
        }

        @Override
        public void didDisplayRewardedVideo(String s) {
            LogHelper.d("Video opened callback from " + getType() + " didDisplayRewardedVideo");
            super.didDisplayRewardedVideo(s);
            if(AdapterRegistry.getFallbackConfig() != null){
                AdapterRegistry.getFallbackConfig().onAdOpened();
            }
        }

        @Override
        public void didDisplayInterstitial(String s) {
            LogHelper.d("Video opened callback from " + getType() + " didDisplayInterstitial");
            super.didDisplayInterstitial(s);
            if(AdapterRegistry.getFallbackConfig() != null){
                AdapterRegistry.getFallbackConfig().onAdOpened();
            }
        }

        @Override
        public void didInitialize() {
            LogHelper.d("Video inited callback from " + getType() + " didInitialize");
            super.didInitialize();
            // Marks the SDK as started, then runs the first load's deferred cache request with
            // timing.
            ChartboostRewardAdapter.initialized = true;
            ChartboostRewardAdapter.super.recordLoadStart();
            Chartboost.cacheRewardedVideo(placement.chartboostId);
        }
    };

    @Override
    public void setConfig(AdEventListener config) {
        // The listener is stored in a static registry slot, not on this instance.
        AdapterRegistry.setFallbackConfig(config);
    }

    @Override
    public void destroy() {

    }

    @Override
    public void restoreForPreload() {

    }

    @Override
    public void recycleForPreload() {

    }
}
