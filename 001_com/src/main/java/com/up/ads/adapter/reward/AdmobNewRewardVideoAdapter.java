/*
 * Loads and shows a Google Mobile Ads RewardedAd through the RewardVideoAdapterBase contract.
 * load builds an AdRequest with AdMob extras, marks loading, and in a runOnWorkPool task
 * initializes MobileAds when appId is set, creates a new RewardedAd and loads it with
 * loadCallback. The loaded and loading flags block overlapping requests and drive isReady. show
 * uses showCallback. Its open event starts ScreenStateMonitor, which reports clicks and sends a
 * tracking event. Its close event stops the tracker after a delay.
 */
package com.up.ads.adapter.reward;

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
import com.up.ads.adapter.rewardvideo2.RewardVideoAdapterBase;
import com.up.ads.helper.AdRewardHelper;
import com.up.ads.loader.LoadCallback;
import com.up.ads.screenstate.ScreenStateMonitor;
import com.up.ads.strings.StringConstants;
import com.up.ads.tool.AccessPrivacyInfoManager;
import com.up.ads.tool.LogHelper;
import com.up.ads.uff3f.decode.ApiKeys;
import com.up.ads.uff3f.identifier.AnalyticsReporter;
import com.up.ads.uff3f.identifier.ThreadHelper;

import java.net.URLEncoder;
import java.util.HashMap;

/**
 * admob 新版的视频广告加载器
 */

public class AdmobNewRewardVideoAdapter extends RewardVideoAdapterBase {

    private Activity activity;
    private LoadCallback rewardListener;
    private RewardedAd rewardedAd;
    /**
     * True only from onRewardedAdLoaded until the ad opens or closes, so isReady turns false once
     * a shown ad opens.
     */
    private boolean loaded = false;
    /**
     * Set before the background task starts and cleared by the load callbacks or by a throw in
     * that task. While it is
     * true, load swaps in the new listener but starts no new request.
     */
    private boolean loading = false;

    private AdmobNewRewardVideoAdapter(Context context) {
        this.activity = (Activity) context;
    }

    public static AdmobNewRewardVideoAdapter create(Context context) {
        if (!(context instanceof Activity)) {
            return null;
        }
        return new AdmobNewRewardVideoAdapter(context);
    }

    @Override
    public Object getExtra() {
        return rewardedAd;
    }

    @Override
    public void destroy() {
        // no destroy callback
    }

    @Override
    public String getType() {
        return AdPlatform.ADMOB_NEW.getValue();
    }

    @Override
    public boolean isReady() {
        // All three conditions must hold: an ad object exists, it has loaded, and
        // AdRewardHelper.canShowAd permits playing.
        return rewardedAd != null && loaded && AdRewardHelper.canShowAd();
    }

    @Override
    public void load(LoadCallback listener) {
        if (placement == null) {
            return;
        }
        if (TextUtils.isEmpty(placement.adUnitId)) {
            LogHelper.w("AdmobNewRewardVideoAdapter 配置有错，请检查配置参数");
            return;
        }
        // Stored before the loading check, so a repeat load during a pending request redirects its
        // result to the newest listener.
        rewardListener = listener;
        if (loading) {
            return;
        }

        Bundle extras = new Bundle();
        // "_noRefresh" is always set. "npa" set to "1" asks Google for non-personalized ads, and
        // it is added only when privacy info is not accepted.
        extras.putBoolean("_noRefresh", true);
        if (!AccessPrivacyInfoManager.isPrivacyInfoAccepted(activity)) {
            extras.putString("npa", "1");
        }
        AdRequest.Builder adBuilder = new AdRequest.Builder();
        adBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        final AdRequest adRequest = adBuilder.build();

        // Cleared before the request so that isReady stays false while the new ad replaces the old
        // one.
        loaded = false;
        loading = true;

        ThreadHelper.runOnWorkPool(new Runnable() {
            @Override
            public void run() {
                try {
                    // MobileAds.initialize runs on every load that gets this far, but only when
                    // appId is configured.
                    if(!TextUtils.isEmpty(placement.appId)){
                        MobileAds.initialize(activity, placement.appId);
                    }
                    // Each load makes a new RewardedAd and drops the previous one.
                    rewardedAd = new RewardedAd(activity, placement.adUnitId);

                    recordLoadStart();
                    rewardedAd.loadAd(adRequest, loadCallback);
                } catch (Throwable t) {
                    // Exceptions from init, construction or loadAd become onError with the
                    // throwable's message.
                    loading = false;
                    if (rewardListener != null) {
                        rewardListener.onError(placement.getKey(),
                                "AdmobNewRewardVideoAdapter failed with throwable: " + t.getMessage());
                    }
                }
            }
        });

    }

    @Override
    public void recycleForPreload() {
    }

    @Override
    public void restoreForPreload() {
    }

    @Override
    public boolean hasExtra() {
        // True once any RewardedAd exists, even one that has not finished loading.
        return getExtra() != null;
    }

    @Override
    public void show() {
        // Any Throwable raised while showing is caught and dropped, and no callback follows.
        try {
            if (isReady()) {
                recordShowStart();
                rewardedAd.show(activity, showCallback);
            }
        } catch (Throwable t) {

        }
    }

    /**
     * startTime is taken when the ad opens, so __open_to_click is the milliseconds from open to
     * click. For example, open at 10000 and click at 13500 send "3500".
     */
    private void startClickTracking() {
        final long startTime = System.currentTimeMillis();
        ScreenStateMonitor.start(new ScreenStateMonitor.TimeListener() {
            @Override
            public void onTime(long clickTime) {
                LogHelper.d("Video clicked by AdClickerHelper " + getType());
                if (config != null) {
                    config.onAdClicked();
                }
                // config is told about the click before this block, and any tracking error is
                // caught here. The ad unit parameter is sent URL-encoded, and only when placement
                // is non-null.
                try{
                    HashMap<String,String> params = new HashMap<String, String>();
                    if(placement !=null){
                        params.put(StringConstants.KEY_AD_SOURCE, URLEncoder.encode(placement.placementId,ApiKeys.CHARSET));
                    }
                    params.put(StringConstants.KEY_PLACEMENT,getPlacementName());
                    params.put("__open_to_click",(clickTime-startTime)+"");
                    AnalyticsReporter.newInstance().setEventName("_NEW_RDA_N_CLICK").addHashMapParams(params).reportNow();
                }catch (Throwable t){}

            }
        });
    }

    RewardedAdLoadCallback loadCallback = new RewardedAdLoadCallback() {
        @Override
        public void onRewardedAdLoaded() {
            LogHelper.d("Video loaded callback from " + getType());
            // Clearing loading lets the next load start a new request.
            loading = false;
            loaded = true;
            recordLoadEnd();
            if (rewardListener != null) {
                rewardListener.onLoaded(placement.getKey());
            }
        }

        @Override
        public void onRewardedAdFailedToLoad(int i) {
            LogHelper.d("Video failed callback from " + getType());
            // Both flags are cleared, so isReady is false and the next load starts over.
            loading = false;
            loaded = false;
            if (rewardListener != null) {
                rewardListener.onError(placement.getKey(), "AdmobNewRewardVideoAdapter failed with code: " + i);
            }
        }
    };

    RewardedAdCallback showCallback = new RewardedAdCallback() {
        @Override
        public void onRewardedAdOpened() {
            LogHelper.d("Video opened callback from " + getType());
            // Click tracking starts when the ad opens. loaded is cleared so isReady cannot offer
            // the same ad again.
            startClickTracking();
            loaded = false;
            if (config != null) {
                config.onAdOpened();
            }
        }

        @Override
        public void onRewardedAdClosed() {
            LogHelper.d("Video closed callback from " + getType());
            loaded = false;
            if (config != null) {
                config.onAdClosed();
            }
            // ScreenStateMonitor.stop runs 1500 ms after the close event, not at once.
            ThreadHelper.runOnMainDelayed(new Runnable() {
                @Override
                public void run() {
                    ScreenStateMonitor.stop();
                }
            }, 1500L);
        }

        @Override
        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
            LogHelper.d("Video rewarded callback from " + getType());
            if (config != null) {
                config.onAdRewarded();
            }
        }

        @Override
        public void onRewardedAdFailedToShow(int i) {
            LogHelper.w("Video open fail callback from " + getType());
            if (config != null) {
                // The failure code is appended, e.g. code 1 gives "Admob_new Video callback with
                // 1".
                config.onAdOpenFail("Admob_new Video callback with " + i);
            }
        }
    };
}
