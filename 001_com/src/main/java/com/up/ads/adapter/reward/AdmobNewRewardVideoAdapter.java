/*
 * Loads and shows a Google Mobile Ads RewardedAd through the shared RewardVideoAdapter contract.
 * load builds an AdRequest with AdMob extras, marks loading, and in a runInBackground task
 * initializes MobileAds when appId is set, creates a new RewardedAd and loads it with
 * loadCallback. The loaded and loading flags block overlapping requests and drive isReady. show
 * uses showCallback. Its open event starts ClickTracker, which reports clicks and sends a tracking
 * event. Its close event stops the tracker after a delay.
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
import com.up.ads.adapter.network.AdNetwork;
import com.up.ads.click.ClickTracker;
import com.up.ads.common.text.CharsetConstants;
import com.up.ads.common.util.ResourceHelper;
import com.up.ads.common.util.TrackerEvent;
import com.up.ads.config.load.RewardVideoAdapterListener;
import com.up.ads.constants.AdConstants;
import com.up.ads.setting.AdConfigUtil;
import com.up.ads.tool.AccessPrivacyInfoManager;
import com.up.ads.tool.LogHelper;

import java.net.URLEncoder;
import java.util.HashMap;

/**
 * admob 新版的视频广告加载器
 */

public class AdmobNewRewardVideoAdapter extends RewardVideoAdapter {

    private Activity activity;
    private RewardVideoAdapterListener rewardListener;
    private RewardedAd rewardedAd;
    /**
     * True only from onRewardedAdLoaded until the ad opens or closes, so isReady turns false once
     * a shown ad opens.
     */
    private boolean loaded = false;
    /**
     * Set before the background task starts and cleared only by the load callbacks. While it is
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
    public Object getAd() {
        return rewardedAd;
    }

    @Override
    public void destroy() {
        // no destroy callback
    }

    @Override
    public String getType() {
        return AdNetwork.ADMOB_NEW.getName();
    }

    @Override
    public boolean isReady() {
        // All three conditions must hold: an ad object exists, it has loaded, and
        // AdConfigUtil.isPlayable permits playing.
        return rewardedAd != null && loaded && AdConfigUtil.isPlayable();
    }

    @Override
    public void load(RewardVideoAdapterListener listener) {
        if (config == null) {
            return;
        }
        if (TextUtils.isEmpty(config.unitId)) {
            LogHelper.w("AdmobNewRewardVideoAdapter 配置有错，请检查配置参数");
            return;
        }
        // Stored before the loading check, so a repeat load during a pending request redirects its
        // result to the newest listener.
        rewardListener = listener;
        if (loading) {
            return;
        }

        Class adapterClass = AdMobAdapter.class;
        Bundle extras = new Bundle();
        // "_noRefresh" is always set. "npa" set to "1" asks Google for non-personalized ads, and
        // it is added only when privacy info is not accepted.
        extras.putBoolean("_noRefresh", true);
        if (!AccessPrivacyInfoManager.isPrivacyInfoAccepted(activity)) {
            extras.putString("npa", "1");
        }
        AdRequest.Builder adBuilder = new AdRequest.Builder();
        adBuilder.addNetworkExtrasBundle(adapterClass, extras);
        final AdRequest adRequest = adBuilder.build();

        // Cleared before the request so that isReady stays false while the new ad replaces the old
        // one.
        loaded = false;
        loading = true;

        ResourceHelper.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    // MobileAds.initialize runs on every load that gets this far, but only when
                    // appId is configured.
                    if(!TextUtils.isEmpty(config.appId)){
                        MobileAds.initialize(activity, config.appId);
                    }
                    // Each load makes a new RewardedAd and drops the previous one.
                    rewardedAd = new RewardedAd(activity, config.unitId);

                    notifyLoading();
                    rewardedAd.loadAd(adRequest, loadCallback);
                } catch (Throwable t) {
                    // Exceptions from init, construction or loadAd become onFailed with the
                    // throwable's message.
                    if (rewardListener != null) {
                        rewardListener.onFailed(config.getKey(),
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
    public boolean isShowable() {
        // True once any RewardedAd exists, even one that has not finished loading.
        return getAd() != null;
    }

    @Override
    public void show() {
        // Any Throwable raised while showing is caught and dropped, and no callback follows.
        try {
            if (isReady()) {
                notifyShowing();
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
        ClickTracker.startTracking(new ClickTracker.ClickCallback() {
            @Override
            public void onClick(long clickTime) {
                LogHelper.d("Video clicked by AdClickerHelper " + getType());
                if (adListener != null) {
                    adListener.onAdClicked();
                }
                // adListener is told about the click before this block, and any tracking error is
                // caught here. The ad unit parameter is sent URL-encoded, and only when config is
                // non-null.
                try{
                    HashMap<String,String> params = new HashMap<String, String>();
                    if(config !=null){
                        params.put(AdConstants.PARAM_AD_UNIT, URLEncoder.encode(config.placementId,CharsetConstants.ENCODING));
                    }
                    params.put(AdConstants.PARAM_SESSION,getSessionId());
                    params.put("__open_to_click",(clickTime-startTime)+"");
                    TrackerEvent.getInstance().event("_NEW_RDA_N_CLICK").params(params).send();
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
            notifyLoaded();
            if (rewardListener != null) {
                rewardListener.onLoaded(config.getKey());
            }
        }

        @Override
        public void onRewardedAdFailedToLoad(int i) {
            LogHelper.d("Video failed callback from " + getType());
            // Both flags are cleared, so isReady is false and the next load starts over.
            loading = false;
            loaded = false;
            if (rewardListener != null) {
                rewardListener.onFailed(config.getKey(), "AdmobNewRewardVideoAdapter failed with code: " + i);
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
            if (adListener != null) {
                adListener.onAdOpened();
            }
        }

        @Override
        public void onRewardedAdClosed() {
            LogHelper.d("Video closed callback from " + getType());
            loaded = false;
            if (adListener != null) {
                adListener.onAdClosed();
            }
            // ClickTracker.stop runs 1500 ms after the close event, not at once.
            ResourceHelper.runDelayed(new Runnable() {
                @Override
                public void run() {
                    ClickTracker.stop();
                }
            }, 1500L);
        }

        @Override
        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
            LogHelper.d("Video rewarded callback from " + getType());
            if (adListener != null) {
                adListener.onAdRewarded();
            }
        }

        @Override
        public void onRewardedAdFailedToShow(int i) {
            LogHelper.w("Video open fail callback from " + getType());
            if (adListener != null) {
                // The failure code is appended, e.g. code 1 gives "Admob_new Video callback with
                // 1".
                adListener.onAdShowFailed("Admob_new Video callback with " + i);
            }
        }
    };
}
