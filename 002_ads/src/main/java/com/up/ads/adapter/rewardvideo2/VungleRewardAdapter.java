/*
 * Connects the Vungle SDK to the rewarded-video contract. load checks the SDK state: if it is
 * initialized with a playable ad, it reports at once; if it is only initialized, it requests an ad
 * through loadAdInternal; otherwise it initializes the SDK, updates consent on success and then
 * requests the ad. Load results go through loadAdCallback to the LoadCallback saved by load.
 * Playback events go through playAdCallback to the inherited config listener, filtered by this
 * adapter's placementId. appId and placementId are copied from the placement at load, so isReady
 * and show depend on load having run first.
 */
package com.up.ads.adapter.rewardvideo2;

import android.content.Context;
import android.text.TextUtils;

import com.up.ads.adapter.platform.AdPlatform;
import com.up.ads.loader.LoadCallback;
import com.up.ads.tool.AccessPrivacyInfoManager;
import com.up.ads.tool.LogHelper;
import com.vungle.warren.AdConfig;
import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;

/**
 * 激励视频类
 */
public class VungleRewardAdapter extends RewardVideoAdapterBase {

    private Context context;
    /**
     * Set when initialization starts and cleared only when it fails; static, so all adapters share
     * it.
     */
    private static boolean initializing = false;
    /**
     * The consent version sent with the consent update after initialization.
     */
    private static String consentVersion = "1.0.0";

    public static VungleRewardAdapter create(Context context){
        return new VungleRewardAdapter(context);
    }

    private VungleRewardAdapter(Context context){
        // Keeps the application context, so the adapter holds no Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * 获取广告平台
     * @return String
     */
    @Override
    public String getType() {
        return AdPlatform.VUNGLE.getValue();
    }

    @Override
    public void load(final LoadCallback callback) {
        if(placement == null){
            return;
        }
        if(TextUtils.isEmpty(placement.appId) || TextUtils.isEmpty(placement.placementId)){
            LogHelper.w("VungleRewardVideoAdapter 配置有错，请检查配置参数");
            return;
        }
        this.loadCallback = callback;
        this.appId = this.placement.appId;
        this.placementId = this.placement.placementId;
        try{
            // Anything Vungle.init or the other SDK calls in this block throw synchronously is
            // reported through loadCallback instead of escaping load.
            if(Vungle.isInitialized() && this.isReady()){
                super.resetLoadDuration();
                if(callback != null){
                    callback.onLoaded(placement.getKey());
                }
            }else if(Vungle.isInitialized()){
                //已初始化，加载广告
                loadAdInternal();
            }else {
                VungleRewardAdapter.initializing = true;
                Vungle.init(this.appId, context.getApplicationContext(), new InitCallback() {
                    @Override
                    public void onSuccess() {
                        LogHelper.d("Video inited callback from " + getType());
                        try{
                            // Opted in when the privacy info is accepted and opted out otherwise;
                            // an exception here is swallowed so that the ad request after it still
                            // runs.
                            Vungle.updateConsentStatus(AccessPrivacyInfoManager.isPrivacyInfoAccepted(context)
                                    ? Vungle.Consent.OPTED_IN : Vungle.Consent.OPTED_OUT, consentVersion);
                        }catch (Throwable t){

                        }
                        //初始化之后再加载广告
                        loadAdInternal();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        VungleRewardAdapter.initializing = false;
                        if(loadCallback != null){
                            loadCallback.onError(placement.getKey(),
                                    "VungleRewardVideoAdapter init failed, throwable: " + throwable);
                        }
                    }

                    @Override
                    public void onAutoCacheAdAvailable(String s) {
                        VungleRewardAdapter.super.resetLoadDuration();
                        if(loadCallback != null){
                            loadCallback.onLoaded(placement.getKey());
                        }
                    }
                });
            }
        }catch (Throwable e) {
            if(loadCallback != null){
                loadCallback.onError(placement.getKey(),
                        "VungleRewardVideoAdapter init exception: " + e);
            }
        }
    }

    /**
     * Both the init success path and the already-initialized path of load end here; the load timer
     * starts just before the request.
     */
    private void loadAdInternal(){
        try {
            super.recordLoadStart();
            Vungle.loadAd(placementId, loadAdCallback);
        } catch (Throwable e){
            if(loadCallback != null){
                loadCallback.onError(placement.getKey(),
                        "VungleRewardVideoAdapter failed, throwable: " + e);
            }
        }
    }

    /**
     * 是否准备好
     * @return boolean
     */
    @Override
    public boolean isReady() {
        // Uses the placementId that load copied; before any load it is null.
        return Vungle.canPlayAd(placementId);
    }

    @Override
    public void show() {
        if(isReady()){
            recordShowStart();
            Vungle.playAd(placementId, new AdConfig(), playAdCallback);
        }
    }

    private String appId;
    private String placementId;
    private LoadCallback loadCallback;

    LoadAdCallback loadAdCallback = new LoadAdCallback() {
        @Override
        public void onAdLoad(String s) {
            LogHelper.d("Video loaded callback from " + getType());
            VungleRewardAdapter.super.recordLoadEnd();
            if(loadCallback != null){
                loadCallback.onLoaded(placement.getKey());
            }
        }

        @Override
        public void onError(String s, Throwable throwable) {
            LogHelper.d("Video failed callback from " + getType());
            if(loadCallback != null){
                loadCallback.onError(placement.getKey(),
                        "VungleRewardVideoAdapter failed, throwable: " + throwable);
            }
        }
    };

    PlayAdCallback playAdCallback = new PlayAdCallback() {
        @Override
        public void onAdStart(String s) {
            //广告视频开始播放调用
            LogHelper.d("Video opened callback from " + getType());
            // Events that name another placement are ignored, so only this adapter's placement
            // reaches config.
            if(s.equals(placementId)
                    && config != null) {
                config.onAdOpened();
            }
        }

        @Override
        public void onAdEnd(String s, boolean completed, boolean clicked) {
            //广告视频播放结束调用
            LogHelper.d("Video closed callback from " + getType() + ", close is " + completed + ", click is " + clicked);
            if(s.equals(placementId)
                    && config != null) {
                // Example: onAdEnd with completed=true and clicked=false gives onAdRewarded then
                // onAdClosed; with clicked=true, onAdClicked comes first.
                if(clicked)
                    config.onAdClicked();
                if(completed)
                    config.onAdRewarded();
                config.onAdClosed();
            }
        }

        @Override
        public void onError(String s, Throwable throwable) {
        }
    };

    @Override
    public boolean isPreloadSupported() {
        return true;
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
