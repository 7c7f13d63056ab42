package com.up.ads.adapter.rewardvideo2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.up.ads.adapter.platform.AdPlatform;
import com.up.ads.loader.LoadCallback;
import com.up.ads.screenstate.ScreenStateMonitor;
import com.up.ads.strings.StringConstants;
import com.up.ads.tool.AccessPrivacyInfoManager;
import com.up.ads.tool.LogHelper;
import com.up.ads.uff3f.decode.ApiKeys;
import com.up.ads.uff3f.identifier.AnalyticsReporter;
import com.up.ads.uff3f.identifier.ThreadHelper;
import com.up.ads.helper.AdRewardHelper;

import java.net.URLEncoder;
import java.util.HashMap;

public class AdmobNewRewardVideoAdapter extends RewardVideoAdapterBase {

    private Activity activity;
    private RewardedAd rewardedAd;
    private boolean adLoaded = false;
    private LoadCallback adLoadCallback;
    private boolean loading = false;

    private AdmobNewRewardVideoAdapter(Context context) {
        this.activity = (Activity) context;
    }

    public static AdmobNewRewardVideoAdapter create(Context context) {
        if (!(context instanceof Activity))
            return null;

        return new AdmobNewRewardVideoAdapter(context);
    }

    @Override
    public Object getExtra() {
        return rewardedAd;
    }

    @Override
    public boolean hasExtra() {
        return getExtra() != null;
    }

    @Override
    public String getType() {
        return AdPlatform.ADMOB_NEW.getValue();
    }

    @Override
    public void load(LoadCallback adLoadCallback) {
        if (this.placement == null) {
            return;
        }

        if (TextUtils.isEmpty(this.placement.adUnitId)) {
            LogHelper.w("AdmobNewRewardVideoAdapter 配置有错，请检查配置参数");
            return;
        }
        this.adLoadCallback = adLoadCallback;
        if (loading) {
            return;
        }
        Bundle extras = new Bundle();
        extras.putBoolean("_noRefresh", true);
        if (!AccessPrivacyInfoManager.isPrivacyInfoAccepted(activity)) {
            extras.putString("npa", "1");
        }
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        final AdRequest request = builder.build();
        adLoaded = false;
        loading = true;
        ThreadHelper.runOnWorkPool(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!(TextUtils.isEmpty(placement.appId))) {
                        MobileAds.initialize(activity, placement.appId);
                    }
                    rewardedAd = new RewardedAd(activity, placement.adUnitId);
                    AdmobNewRewardVideoAdapter.super.recordLoadStart();
                    rewardedAd.loadAd(request, loadCallback);
                } catch (Throwable e) {
                    loading = false;
                    if (AdmobNewRewardVideoAdapter.this.adLoadCallback != null) {
                        AdmobNewRewardVideoAdapter.this.adLoadCallback.onError(placement.getKey(), "AdmobNewRewardVideoAdapter failed with throwable: " + e.getMessage());
                    }
                }
            }
        });
    }

    RewardedAdLoadCallback loadCallback = new RewardedAdLoadCallback() {
        public void onRewardedAdLoaded() {
            LogHelper.d("Video loaded callback from " + getType());
            loading = false;
            adLoaded = true;
            AdmobNewRewardVideoAdapter.super.recordLoadEnd();
            if (AdmobNewRewardVideoAdapter.this.adLoadCallback != null) {
                AdmobNewRewardVideoAdapter.this.adLoadCallback.onLoaded(placement.getKey());
            }
        }

        @Override
        public void onRewardedAdFailedToLoad(int errorCode) {
            LogHelper.d("Video failed callback from " + getType());
            loading = false;
            adLoaded = false;
            if (AdmobNewRewardVideoAdapter.this.adLoadCallback != null) {
                AdmobNewRewardVideoAdapter.this.adLoadCallback.onError(placement.getKey(), "AdmobNewRewardVideoAdapter failed with code: " + errorCode);
            }
        }
    };

    @Override
    public boolean isReady() {
        return rewardedAd != null && adLoaded && AdRewardHelper.isAdmobEnabled();
    }

    @Override
    public void show() {
        try {
            if (isReady()) {
                super.recordShowStart();
                rewardedAd.show(activity, rewardCallback);
            }
        } catch (Throwable ignored) {

        }
    }

    RewardedAdCallback rewardCallback = new RewardedAdCallback() {
        @Override
        public void onRewardedAdOpened() {
            LogHelper.d("Video opened callback from " + getType());
            trackClick();
            adLoaded = false;
            if (AdmobNewRewardVideoAdapter.this.config != null) {
                AdmobNewRewardVideoAdapter.this.config.onAdOpened();
            }
        }

        @Override
        public void onRewardedAdClosed() {
            LogHelper.d("Video closed callback from " + getType());
            adLoaded = false;
            if (AdmobNewRewardVideoAdapter.this.config != null) {
                AdmobNewRewardVideoAdapter.this.config.onAdClosed();
            }

            ThreadHelper.runOnMainDelayed(new Runnable() {
                @Override
                public void run() {
                    ScreenStateMonitor.stop();
                }
            }, 1500L);
        }

        @Override
        public void onUserEarnedReward(@NonNull RewardItem item) {
            LogHelper.d("Video rewarded callback from " + getType());
            if (AdmobNewRewardVideoAdapter.this.config != null) {
                AdmobNewRewardVideoAdapter.this.config.onAdRewarded();
            }
        }

        @Override
        public void onRewardedAdFailedToShow(int errorCode) {
            LogHelper.w("Video open fail callback from " + getType());
            if (AdmobNewRewardVideoAdapter.this.config != null) {
                AdmobNewRewardVideoAdapter.this.config.onAdOpenFail("Admob_new Video callback with " + errorCode);
            }
        }
    };


    private void trackClick() {
        final long startTime = System.currentTimeMillis();
        ScreenStateMonitor.start(new ScreenStateMonitor.TimeListener() {
            @Override
            public void onTime(long clicktime) {
                LogHelper.d("Video clicked by AdClickerHelper " + getType());
                if (AdmobNewRewardVideoAdapter.this.config != null) {
                    AdmobNewRewardVideoAdapter.this.config.onAdClicked();
                }

                try {
                    HashMap<String, String> extraInfo = new HashMap<String, String>();
                    if (placement != null) {
                        extraInfo.put(StringConstants.KEY_AD_SOURCE, URLEncoder.encode(placement.placementId, ApiKeys.CHARSET));
                    }
                    extraInfo.put(StringConstants.KEY_PLACEMENT, getPlacementName());
                    extraInfo.put("__open_to_click", clicktime - startTime + "");
                    AnalyticsReporter.newInstance()
                            .setEventName("_NEW_RDA_N_CLICK")
                            .addHashMapParams(extraInfo)
                            .reportNow();
                } catch (Throwable ignored) {
                }
            }
        });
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
}
