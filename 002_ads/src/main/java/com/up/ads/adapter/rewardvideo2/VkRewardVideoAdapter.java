/*
 * Serves reward video through the myTarget InterstitialAd, which needs no Activity. Each load
 * parses placementId as the numeric slot, passes the stored privacy consent to the SDK, creates a
 * fresh InterstitialAd with adListener and starts timing. ready is set on onLoad and cleared by
 * failure, by display, and by dismiss of the current ad. showing marks an ad on screen, so a load
 * during playback leaves that ad alive until its own dismiss. isReady also consults
 * AdRewardHelper.canShowAd, so a loaded ad can still be held back.
 */
package com.up.ads.adapter.rewardvideo2;

import android.content.Context;
import android.text.TextUtils;

import com.my.target.ads.InterstitialAd;
import com.my.target.common.MyTargetPrivacy;
import com.up.ads.adapter.platform.AdPlatform;
import com.up.ads.loader.LoadCallback;
import com.up.ads.helper.AdRewardHelper;
import com.up.ads.tool.AccessPrivacyInfoManager;
import com.up.ads.tool.LogHelper;

/**
 * VK激励视频广告适配器
 */
public class VkRewardVideoAdapter extends RewardVideoAdapterBase{
    private Context context;
    private InterstitialAd interstitialAd;
    private boolean ready = false;
    private boolean showing = false;
    private LoadCallback loadCallback;

    private VkRewardVideoAdapter(Context context) {
        this.context = context;
    }

    /**
     * Any Context is accepted and the factory never returns null.
     */
    public static VkRewardVideoAdapter create(Context context) {
        return new VkRewardVideoAdapter(context);
    }

    @Override
    public String getType() {
        return AdPlatform.VK.getValue();
    }

    @Override
    public void load(LoadCallback callback) {
        if (placement == null) {
            return;
        }
        if (TextUtils.isEmpty(placement.placementId)) {
            LogHelper.w("VkRewardVideoAdapter 配置有错，请检查配置参数");
            return;
        }
        this.loadCallback = callback;
        // A non-numeric id, for example "abc", leaves slotId at 0, and the request still goes out
        // for slot 0.
        int slotId = 0;
        try {
            slotId = Integer.parseInt(placement.placementId);
        } catch (Throwable e) {
            // 解析失败时使用 0
        }
        // Consent is passed before every request, so a change in the stored privacy choice applies
        // from the next load.
        MyTargetPrivacy.setUserConsent(AccessPrivacyInfoManager.isPrivacyInfoAccepted(this.context));
        // An earlier ad that is pending or loaded is let go; one on screen goes at its dismiss.
        if (interstitialAd != null && !showing) {
            interstitialAd.setListener(null);
            interstitialAd.destroy();
        }
        interstitialAd = new InterstitialAd(slotId, context);
        interstitialAd.setListener(adListener);
        // Cleared so isReady is false until onLoad arrives for the new ad.
        this.ready = false;
        super.recordLoadStart();
        interstitialAd.load();
    }

    @Override
    public boolean isReady() {
        return interstitialAd != null && ready && AdRewardHelper.canShowAd();
    }

    @Override
    public void show() {
        if (isReady()) {
            recordShowStart();
            // Set before show so a load started while the ad is on screen does not destroy it.
            showing = true;
            interstitialAd.show();
        }
    }

    @Override
    public void destroy() {
        // Unlike load, this destroys the current ad even while it is showing.
        if (interstitialAd != null) {
            interstitialAd.setListener(null);
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }

    /**
     * Shared by every InterstitialAd this adapter creates; each callback receives the ad it
     * concerns as an argument.
     */
    InterstitialAd.InterstitialAdListener adListener = new InterstitialAd.InterstitialAdListener() {
        @Override
        public void onLoad(InterstitialAd interstitialAd) {
            LogHelper.d("Video loaded callback from " + getType());
            recordLoadEnd();
            ready = true;
            if (loadCallback != null) {
                loadCallback.onLoaded(placement.getKey());
            }
        }

        @Override
        public void onNoAd(String s, InterstitialAd interstitialAd) {
            LogHelper.d("Video failed callback from " + getType());
            // A failed load clears ready and destroys the reporting ad before the error reaches
            // loadCallback.
            ready = false;
            interstitialAd.destroy();
            if (loadCallback != null) {
                loadCallback.onError(placement.getKey(), "VkRewardVideoAdapter failed with message: " + s);
            }
        }

        @Override
        public void onClick(InterstitialAd interstitialAd) {
            LogHelper.d("Video clicked callback from " + getType());
            if (config != null) {
                config.onAdClicked();
            }
        }

        // The reward is granted on video completion, independent of when the ad is dismissed.
        @Override
        public void onVideoCompleted(InterstitialAd interstitialAd) {
            if (config != null) {
                config.onAdRewarded();
            }
        }

        @Override
        public void onDismiss(InterstitialAd interstitialAd) {
            LogHelper.d("Video closed callback from " + getType());
            showing = false;
            // A newer ad loaded while this one played stays ready.
            if (interstitialAd == VkRewardVideoAdapter.this.interstitialAd) {
                ready = false;
            }
            // The dismissed ad is destroyed whether or not it is still the current one. This is
            // where an ad kept alive by a load during playback is released.
            interstitialAd.destroy();
            if (config != null) {
                config.onAdClosed();
            }
        }

        @Override
        public void onDisplay(InterstitialAd interstitialAd) {
            LogHelper.d("Video opened callback from " + getType());
            // Cleared on display so isReady turns false as soon as the ad is on screen.
            ready = false;
            if (config != null) {
                config.onAdOpened();
            }
        }
    };

    @Override
    public void recycleForPreload() {
    }

    @Override
    public void restoreForPreload() {
    }
}
