/*
 * Wraps the myTarget SDK as a banner adapter. load rejects an empty or "0" placementId, stores the
 * callback in a field, parses the id into an integer slot, passes the privacy consent state and
 * creates a new MyTargetView for each call. All views share one listener field, which reads the
 * stored callback: success starts the view, stamps loadTime and reports onLoaded, no-fill reports
 * the reason, and clicks go to the inherited listener.
 */
package com.up.ads.adapter.banner;

import android.text.TextUtils;
import android.view.View;

import com.my.target.ads.MyTargetView;
import com.my.target.common.MyTargetPrivacy;
import com.up.ads.UPAdsSdk;
import com.up.ads.adapter.factory.AdCallback;
import com.up.ads.adapter.platform.AdPlatform;
import com.up.ads.adapter.platform.AdType;
import com.up.ads.tool.AccessPrivacyInfoManager;
import com.up.ads.tool.LogHelper;

public class VkBannerAdapter extends BannerAdapter {

    /**
     * Held in a field because the shared viewListener reads it; each load overwrites it, so
     * results go to the most recent caller.
     */
    private AdCallback callback;
    private MyTargetView myTargetView;

    @Override
    public String getAdapterName() {
        return AdPlatform.VK.getValue();
    }

    @Override
    public void load(AdCallback callback) {
        if (placement == null) {
            return;
        }
        // "0" is rejected like an empty id.
        if (TextUtils.isEmpty(placement.placementId) || placement.placementId.equals("0")) {
            LogHelper.w("VkBannerAdapter 配置有错，请检查配置参数");
            return;
        }
        this.callback = callback;
        // A placementId that is not a valid integer leaves slotId at 0, since the parse error is
        // swallowed.
        int slotId = 0;
        try {
            slotId = Integer.parseInt(placement.placementId);
        } catch (Throwable e) {

        }
        // Consent is taken from AccessPrivacyInfoManager and set on the SDK before every load.
        MyTargetPrivacy.setUserConsent(AccessPrivacyInfoManager.isPrivacyInfoAccepted(UPAdsSdk.getContext()));

        // second argument is the myTarget ad size: 1 for 300x250, 0 for 320x50
        if (adType == AdType.RECTANGLE) {
            // A new view is created on every load, replacing the one getView returned before.
            myTargetView = new MyTargetView(UPAdsSdk.getContext());
            myTargetView.init(slotId, 1);
        } else if (adType == AdType.BANNER) {
            myTargetView = new MyTargetView(UPAdsSdk.getContext());
            myTargetView.init(slotId, 0);
        }
        //set listener
        myTargetView.setListener(viewListener);
        //load ad
        markLoading();
        myTargetView.load();
    }

    /**
     * One listener instance, built when the adapter is constructed, serves every view this adapter
     * creates.
     */
    MyTargetView.MyTargetViewListener viewListener = new MyTargetView.MyTargetViewListener() {
        @Override
        public void onLoad(MyTargetView myTargetView) {
            // The view is started before success is reported, so it is already running when
            // onLoaded reaches the caller.
            myTargetView.start();
            loadTime = System.currentTimeMillis();
            loading = false;
            if (callback != null) {
                callback.onLoaded();
            }
        }

        @Override
        public void onNoAd(String reason, MyTargetView myTargetView) {
            loading = false;
            if (callback != null) {
                callback.onFailed("VkBannerAdapter failed with message: " + reason);
            }
        }

        @Override
        public void onClick(MyTargetView myTargetView) {
            if (listener != null) {
                listener.onClicked();
            }
        }

    };

    @Override
    public View getView() {
        return myTargetView;
    }

    @Override
    public void destroy() {
        // After destroy getView returns null until the next load creates a view.
        loading = false;
        if (myTargetView != null) {
            myTargetView.destroy();
            myTargetView = null;
        }
    }
}
