/*
 * Runs ironSource demand-only interstitials through the base interstitial adapter. The SDK is
 * initialized once per process, guarded by a static flag. Each load sets consent, registers the
 * demand-only listener and loads one instance id, which defaults to "0". Load results are keyed as
 * platformName + "_i_" + instanceId. Show, open, close and click events go to AdapterRegistry's
 * default config, which setConfig writes and destroy clears, rather than to a per-adapter
 * listener.
 */
package com.up.ads.adapter.interstitial.mediation;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener;
import com.up.ads.helper.AdRewardHelper;
import com.up.ads.adapter.AdEventListener;
import com.up.ads.adapter.AdapterRegistry;
import com.up.ads.adapter.platform.AdPlatform;
import com.up.ads.loader.LoadCallback;
import com.up.ads.tool.AccessPrivacyInfoManager;
import com.up.ads.tool.LogHelper;

public class IronSourceInterstitialAdapter extends BaseInterstitialAdapter {

    /**
     * ironSource needs an Activity, so create returns null for any other Context and callers must
     * handle that null.
     */
    public static IronSourceInterstitialAdapter create(Context context) {
        if (!(context instanceof Activity)) {
            return null;
        }
        return new IronSourceInterstitialAdapter(context);
    }

    private Activity activity;
    /**
     * Holds the instance id being loaded and shown. It is "0" when the placement gives none, and
     * it stays null until the first load reaches the id assignment.
     */
    private String demandOnlyInstanceId;
    private LoadCallback loadCallback;
    /**
     * Shared by all instances of this adapter. The first load to get past validation runs
     * initISDemandOnly with its own activity and appKey, and later placements never re-initialize.
     */
    private static boolean sInitialized = false;

    private IronSourceInterstitialAdapter(Context context) {
        this.activity = (Activity) context;
    }


    @Override
    public String getType() {
        return AdPlatform.IRONSOURCE.getValue();
    }

    @Override
    public void load(LoadCallback callback) {
        if (placement == null) {
            return;
        }

        if (TextUtils.isEmpty(placement.appKey)) {
            LogHelper.w("IronsourceInterstitialAdapter 配置有错，请检查配置参数");
            return;
        }

        // Example: an empty instanceId gives the id "0", so results are reported under the key
        // platformName + "_i_0".
        if (TextUtils.isEmpty(placement.instanceId)) {
            demandOnlyInstanceId = "0";
        } else {
            demandOnlyInstanceId = placement.instanceId;
        }

        this.loadCallback = callback;
        // If the SDK is already initialized and this instance is ready, load reports success at
        // once with the same key format. It skips the consent call, the load-start notice and any
        // new SDK request.
        if (sInitialized && isReady()) {
            if (callback != null) {
                callback.onLoaded(placement.platformName + "_i_" + demandOnlyInstanceId);
            }
            return;
        }

        // Consent is read from the privacy manager and set on each real load, before
        // initialization and before the load request.
        IronSource.setConsent(AccessPrivacyInfoManager.isPrivacyInfoAccepted(activity));

        // The adapter's listener is registered with the SDK on every real load, so events for the
        // instance go to this adapter's listener.
        IronSource.setISDemandOnlyInterstitialListener(demandOnlyListener);
        if (!sInitialized) {
            IronSource.initISDemandOnly(activity, placement.appKey, IronSource.AD_UNIT.INTERSTITIAL);
            sInitialized = true;
        }

        notifyLoadStart();
        // The SDK request names the instance id, and the listener's callbacks carry that id back
        // to build the result key.
        IronSource.loadISDemandOnlyInterstitial(demandOnlyInstanceId);
    }

    @Override
    public boolean isReady() {
        // Readiness needs both the SDK's state for this instance id and AdRewardHelper.canShowAd.
        return IronSource.isISDemandOnlyInterstitialReady(demandOnlyInstanceId) && AdRewardHelper.canShowAd();
    }

    @Override
    public void show() {
        if (isReady()) {
            // The show start is recorded in the base class before the SDK is asked to show.
            recordShowStart();
            IronSource.showISDemandOnlyInterstitial(demandOnlyInstanceId);
        }
    }

    ISDemandOnlyInterstitialListener demandOnlyListener = new ISDemandOnlyInterstitialListener() {
        @Override
        public void onInterstitialAdReady(String instanceId) {
            LogHelper.d("Interstitial loaded callback from " + getType());
            if (loadCallback != null) {
                // The key is built from the instance id the SDK reports, not from the
                // demandOnlyInstanceId field.
                loadCallback.onLoaded(placement.platformName + "_i_" + instanceId);
            }
        }

        @Override
        public void onInterstitialAdLoadFailed(String instanceId, IronSourceError ironSourceError) {
            // The failure is logged and forwarded only when a load callback exists. Otherwise it
            // is dropped silently.
            if (loadCallback != null) {
                LogHelper.d("Interstitial failed callback from " + getType());
                loadCallback.onError(placement.platformName + "_i_" + instanceId, "IronsourceInterstitialAdapter failed with message: " + ironSourceError.getErrorMessage());
            }
        }

        @Override
        public void onInterstitialAdOpened(String s) {
            LogHelper.d("Interstitial opened callback from " + getType());
            // Display events are read from AdapterRegistry's default config on each call, so they
            // reach whatever listener setConfig stored last.
            if (AdapterRegistry.getDefaultConfig() != null) {
                AdapterRegistry.getDefaultConfig().onAdOpened();
            }
        }

        @Override
        public void onInterstitialAdClosed(String s) {
            LogHelper.d("Interstitial closed callback from " + getType());
            if (AdapterRegistry.getDefaultConfig() != null) {
                AdapterRegistry.getDefaultConfig().onAdClosed();
            }
        }

        // Nothing is forwarded here. Opening is reported through onInterstitialAdOpened instead.
        @Override
        public void onInterstitialAdShowSucceeded(String s) {

        }

        @Override
        public void onInterstitialAdShowFailed(String s, IronSourceError ironSourceError) {
            LogHelper.d("Interstitial open fail callback from " + getType());
            if (AdapterRegistry.getDefaultConfig() != null) {
                // The ironSource error message is passed on as the open-failure reason.
                AdapterRegistry.getDefaultConfig().onAdOpenFail("Ironsource Interstitial callback with " + ironSourceError.getErrorMessage());
            }
        }

        @Override
        public void onInterstitialAdClicked(String s) {
            LogHelper.d("Interstitial clicked callback from " + getType());
            if (AdapterRegistry.getDefaultConfig() != null) {
                AdapterRegistry.getDefaultConfig().onAdClicked();
            }
        }
    };

    @Override
    public void recycleForPreload() {
    }

    @Override
    public void restoreForPreload() {
    }

    /**
     * The event listener is stored in AdapterRegistry's default config instead of on this adapter,
     * because demandOnlyListener reads it from there.
     */
    @Override
    public void setConfig(AdEventListener callback) {
        AdapterRegistry.setDefaultConfig(callback);
    }

    @Override
    public void destroy() {
        // Only the registry's default config is cleared. SDK initialization and the registered
        // listener stay as they are, and display events that arrive afterwards are not forwarded.
        AdapterRegistry.setDefaultConfig(null);
    }

}
