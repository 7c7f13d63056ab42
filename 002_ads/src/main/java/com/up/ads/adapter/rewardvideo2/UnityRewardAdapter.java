/*
 * Connects the Unity Ads SDK to the rewarded-video contract. load either reports an already ready
 * placement at once, or writes the consent metadata and initializes the SDK with the listener,
 * whose onUnityAdsReady then reports the load. Playback events go to the listener in
 * AdapterRegistry's main slot, which setConfig fills and destroy clears, so all adapter instances
 * share it. The static initialized flag records that initialization was requested.
 */
package com.up.ads.adapter.rewardvideo2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.unity3d.ads.UnityAds;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;
import com.unity3d.ads.metadata.MetaData;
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
public class UnityRewardAdapter extends RewardVideoAdapterBase {

    /**
     * Used by the metadata, initialize and show calls; create returns null for any other kind of
     * context.
     */
    private Activity activity;

    public static UnityRewardAdapter create(Context context){
        if(!(context instanceof Activity)) {
            return null;
        }
        return new UnityRewardAdapter(context);
    }

    private UnityRewardAdapter(Context context){
        activity = (Activity) context;
    }

    /**
     * 获取广告平台
     * @return String
     */
    @Override
    public String getType() {
        return AdPlatform.UNITY.getValue();
    }

    /**
     * Static, so it spans all adapter instances.
     */
    private static boolean initialized = false;
    private LoadCallback loadCallback;

    @Override
    public void load(final LoadCallback callback) {
        if(placement == null){
            return;
        }
        if(TextUtils.isEmpty(placement.appId) || TextUtils.isEmpty(placement.placementId)){
            LogHelper.w("UnityRewardVideoAdapter 配置有错，请检查配置参数");
            return;
        }
        this.loadCallback = callback;
        // Example: a second load after the placement became ready calls onLoaded immediately and
        // only resets the load timer.
        if(initialized && this.isReady()) {
            super.resetLoadDuration();
            if(loadCallback != null){
                loadCallback.onLoaded(placement.getKey());
            }
        }else {
            super.recordLoadStart();
            MetaData meta = new MetaData(activity);
            // Consent is written as gdpr.consent metadata and committed before initialize runs.
            meta.set("gdpr.consent", AccessPrivacyInfoManager.isPrivacyInfoAccepted(activity));
            meta.commit();
            UnityRewardAdapter.initialized = true;
            super.recordLoadStart();
            UnityAds.initialize(activity, this.placement.appId, listener);
        }
    }

    /**
     * 是否准备好
     * @return boolean
     */
    @Override
    public boolean isReady() {
        // Ready only when the SDK has the placement and AdRewardHelper's Unity switch is on.
        return UnityAds.isReady(placement.placementId)
                && AdRewardHelper.isUnityEnabled();
    }

    @Override
    public void show() {
        if(isReady()){
            recordShowStart();
            UnityAds.show(activity, placement.placementId);
        }
    }

    IUnityAdsExtendedListener listener = new IUnityAdsExtendedListener() {

        // The placement id s is not checked, so a ready event for any placement triggers onLoaded
        // for this placement.
        public void onUnityAdsReady(String s) {
            LogHelper.d("Video loaded callback from " + getType());
            UnityRewardAdapter.super.recordLoadEnd();
            if(loadCallback != null){
                loadCallback.onLoaded(placement.getKey());
            }

        }
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
            LogHelper.d("Video failed callback from " + getType());
            if(loadCallback != null){
                loadCallback.onError(placement.getKey(),"UnityRewardVideoAdapter failed with code: " + unityAdsError.toString());
            }
        }
        public void onUnityAdsStart(String s) {
            LogHelper.d("Video opened callback from " + getType());
            if(AdapterRegistry.getMainConfig() != null){
                AdapterRegistry.getMainConfig().onAdOpened();
            }
        }

        // A reward is sent only for a COMPLETED finish; other finish states still produce
        // onAdClosed.
        public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
            LogHelper.d("Video closed callback from " + getType());
            if(AdapterRegistry.getMainConfig() != null){
                if(finishState == UnityAds.FinishState.COMPLETED)
                    AdapterRegistry.getMainConfig().onAdRewarded();
                AdapterRegistry.getMainConfig().onAdClosed();
            }
        }

        public void onUnityAdsClick(String s) {
            LogHelper.d("Video clicked callback from " + getType());
            if(AdapterRegistry.getMainConfig() != null){
                AdapterRegistry.getMainConfig().onAdClicked();
            }
        }

        public void onUnityAdsPlacementStateChanged(String placementId, UnityAds.PlacementState oldState, UnityAds.PlacementState newState) {

        }
    };

    @Override
    public void setConfig(AdEventListener config) {
        // Overwrites the shared main slot, so the last adapter configured receives all Unity
        // playback events.
        AdapterRegistry.setMainConfig(config);
    }

    @Override
    public void destroy() {

        // Clearing the slot stops playback events for every Unity adapter until setConfig runs
        // again.
        AdapterRegistry.setMainConfig(null);
    }

    @Override
    public boolean isPreloadSupported() {
        return true;
    }

    @Override
    public void restoreForPreload() {

    }

    @Override
    public void recycleForPreload() {

    }
}
