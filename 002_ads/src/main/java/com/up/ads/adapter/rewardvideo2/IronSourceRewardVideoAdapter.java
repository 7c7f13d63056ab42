package com.up.ads.adapter.rewardvideo2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyRewardedVideoListener;
import com.up.ads.adapter.AdEventListener;
import com.up.ads.adapter.AdapterRegistry;
import com.up.ads.adapter.platform.AdPlatform;
import com.up.ads.loader.LoadCallback;
import com.up.ads.tool.AccessPrivacyInfoManager;
import com.up.ads.tool.LogHelper;
import com.up.ads.helper.AdRewardHelper;

public class IronSourceRewardVideoAdapter extends RewardVideoAdapterBase {

    private static boolean sdkInitialized = false;

    private Activity activity;
    private String instanceId;
    private LoadCallback adLoadCallback;
    private boolean loading = false;

    public IronSourceRewardVideoAdapter(Context context) {
        this.activity = (Activity) context;
    }

    public static IronSourceRewardVideoAdapter create(Context context) {
        if (!(context instanceof Activity))
            return null;

        return new IronSourceRewardVideoAdapter(context);
    }

    @Override
    public String getType() {
        return AdPlatform.IRONSOURCE.getValue();
    }

    @Override
    public void load(LoadCallback adLoadCallback) {
        if (this.placement == null) {
            return;
        }

        if (TextUtils.isEmpty(this.placement.appKey)) {
            LogHelper.w("IronsourceRewardVideoAdapter 配置有错，请检查配置参数");
            return;
        }

        if (TextUtils.isEmpty(this.placement.instanceId)) {
            this.instanceId = "0";
        } else {
            this.instanceId = this.placement.instanceId;
        }

        this.adLoadCallback = adLoadCallback;
        if (sdkInitialized && isReady()) {
            resetLoadDuration();
            if (adLoadCallback != null) {
                adLoadCallback.onLoaded(placement.getKey());
            }
            return;
        }

        if (!sdkInitialized) {
            loading = true;
            recordLoadStart();
            IronSource.setConsent(AccessPrivacyInfoManager.isPrivacyInfoAccepted(activity));
            IronSource.setISDemandOnlyRewardedVideoListener(videoListener);
            IronSource.initISDemandOnly(this.activity, placement.appKey, IronSource.AD_UNIT.REWARDED_VIDEO);
            sdkInitialized = true;
        }
    }

    @Override
    public boolean isReady() {
        return IronSource.isISDemandOnlyRewardedVideoAvailable(instanceId) && AdRewardHelper.isIronSourceEnabled();
    }

    @Override
    public void show() {
        if (isReady()) {
            recordShowStart();
            IronSource.showISDemandOnlyRewardedVideo(instanceId);
        }
    }

    @Override
    public void setConfig(AdEventListener config) {
        AdapterRegistry.setDefaultConfig(config);
    }


    ISDemandOnlyRewardedVideoListener videoListener = new ISDemandOnlyRewardedVideoListener() {
        @Override
        public void onRewardedVideoAdOpened(String instanceId) {
            LogHelper.d("Video opened callback from " + getType());
            if (AdapterRegistry.getDefaultConfig() != null) {
                AdapterRegistry.getDefaultConfig().onAdOpened();
            }
        }

        @Override
        public void onRewardedVideoAdClosed(String instanceId) {
            LogHelper.d("Video closed callback from " + getType());
            if (AdapterRegistry.getDefaultConfig() != null) {
                AdapterRegistry.getDefaultConfig().onAdClosed();
            }
        }

        @Override
        public void onRewardedVideoAvailabilityChanged(String instanceId, boolean available) {
            if (available) {
                LogHelper.d("Video loaded callback from " + getType());
                loading = false;
                IronSourceRewardVideoAdapter.super.recordLoadEnd();
                if (IronSourceRewardVideoAdapter.this.adLoadCallback != null) {
                    IronSourceRewardVideoAdapter.this.adLoadCallback.onLoaded(AdPlatform.IRONSOURCE.getValue() + "_r_" + instanceId);
                }
            }

            if (loading && !available) {
                LogHelper.d("Video failed callback from " + getType());
                loading = false;
                if (IronSourceRewardVideoAdapter.this.adLoadCallback != null) {
                    IronSourceRewardVideoAdapter.this.adLoadCallback.onError(AdPlatform.IRONSOURCE.getValue() + "_r_" + instanceId, "IronsourceRewardVideoAdapter failed ");
                }
            }
        }

        @Override
        public void onRewardedVideoAdShowFailed(String instanceId, IronSourceError ironSourceError) {
            LogHelper.d("Video open fail callback from " + getType());
            if (AdapterRegistry.getDefaultConfig() != null) {
                AdapterRegistry.getDefaultConfig().onAdOpenFail("Ironsource Video callback with " + ironSourceError.getErrorMessage());
            }
        }

        @Override
        public void onRewardedVideoAdRewarded(String instanceId, Placement placement) {
            if (AdapterRegistry.getDefaultConfig() != null) {
                AdapterRegistry.getDefaultConfig().onAdRewarded();
            }
        }

        @Override
        public void onRewardedVideoAdClicked(String instanceId, Placement placement) {
            LogHelper.d("Video clicked callback from " + getType());
            if (AdapterRegistry.getDefaultConfig() != null) {
                AdapterRegistry.getDefaultConfig().onAdClicked();
            }
        }
    };

    @Override
    public void destroy() {
        AdapterRegistry.setDefaultConfig(null);
    }

    @Override
    public void recycleForPreload() {

    }

    @Override
    public void restoreForPreload() {

    }
}
