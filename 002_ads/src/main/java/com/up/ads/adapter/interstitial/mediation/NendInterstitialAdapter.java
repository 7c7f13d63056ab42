/*
 * Adapts nend full-board ads as interstitials. The adapter can only be built from an Activity,
 * because create returns null for any other context and show presents the board on that Activity.
 * load checks the api key and spot id from the placement and creates a NendAdFullBoardLoader. On
 * success it keeps the returned board, with fullBoardListener attached, before reporting the load.
 * show presents the board once and then drops it, and the listener passes click, show and dismiss
 * events to config.
 */
package com.up.ads.adapter.interstitial.mediation;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.up.ads.UPAdsSdk;
import com.up.ads.adapter.platform.AdPlatform;
import com.up.ads.helper.AdRewardHelper;
import com.up.ads.loader.LoadCallback;
import com.up.ads.tool.LogHelper;

import net.nend.android.NendAdFullBoard;
import net.nend.android.NendAdFullBoardLoader;

public class NendInterstitialAdapter extends BaseInterstitialAdapter {
    private Activity activity;

    private NendAdFullBoard fullBoard;
    private NendAdFullBoardLoader loader;

    public static NendInterstitialAdapter create(Context activity){
        // Returns null for any context that is not an Activity, so the constructor's cast only
        // ever receives an Activity. Callers must handle the null.
        if(!(activity instanceof Activity)){
            return null;
        }

        return new NendInterstitialAdapter(activity);
    }

    private NendInterstitialAdapter(Context activity){
        this.activity = (Activity)activity;
    }


    @Override
    public String getType() {
        return AdPlatform.NEND.getValue();
    }

    @Override
    public void load(final LoadCallback callback) {
        if(placement==null){
            return;
        }

        // A spot id of 0 counts as unset. If either value is missing, a warning is logged and load
        // returns without calling the callback.
        if (TextUtils.isEmpty(placement.appKey) || placement.nendSlot==0) {
            LogHelper.w("NendInterstitialAdapter 配置有错，请检查配置参数");
            return;
        }

        String apiKey = placement.appKey;
        int spotId = placement.nendSlot;
        // Each load makes a new loader. The callback given to load is captured by the loader's
        // listener instead of being stored in a field.
        loader = new NendAdFullBoardLoader(UPAdsSdk.getContext(), spotId, apiKey);

        super.notifyLoadStart();
        loader.loadAd(new NendAdFullBoardLoader.Callback() {
            @Override
            public void onSuccess(NendAdFullBoard nendAdFullBoard) {
                LogHelper.d("Interstitial loaded callback from " + getType());
                fullBoard = nendAdFullBoard;
                // The listener is attached before onLoaded is called, so events from a show made
                // right after loading reach config.
                fullBoard.setAdListener(fullBoardListener);

                if(callback!=null) {
                    callback.onLoaded(placement.getKey());
                }
            }

            @Override
            public void onFailure(NendAdFullBoardLoader.FullBoardAdError fullBoardAdError) {
                LogHelper.d("Interstitial failed callback from " + getType());
                if(callback!=null) {
                    callback.onError(placement.getKey(),"NendInterstitialAdapter failed with code: " + fullBoardAdError.toString());
                }
            }
        });
    }

    @Override
    public boolean isReady() {
        // Readiness only checks that a board is held, with no separate loaded flag, plus the
        // shared AdRewardHelper gate.
        return fullBoard!=null && AdRewardHelper.canShowAd();
    }

    @Override
    public void show() {
        if (isReady()) {
            recordShowStart();
            fullBoard.show(activity);
            // The board is dropped after one show, so each show needs a new load.
            fullBoard = null;
        }
    }

    @Override
    public void recycleForPreload() {

    }

    @Override
    public void restoreForPreload() {

    }

    @Override
    public void destroy() {
        if(fullBoard!=null){
            // Removing the listener stops further click, show and dismiss events from reaching
            // config.
            fullBoard.setAdListener(null);
            fullBoard = null;
        }
    }

    NendAdFullBoard.FullBoardAdListener fullBoardListener = new NendAdFullBoard.FullBoardAdListener() {

        @Override
        public void onClickAd(NendAdFullBoard nendAdFullBoard) {
            LogHelper.d("Interstitial clicked callback from " + getType());
            if (config != null) {
                config.onAdClicked();
            }
        }

        @Override
        public void onShowAd(NendAdFullBoard nendAdFullBoard) {
            LogHelper.d("Interstitial opened callback from " + getType());
            if (config != null) {
                config.onAdOpened();
            }
        }

        @Override
        public void onDismissAd(NendAdFullBoard nendAdFullBoard) {
            LogHelper.d("Interstitial closed callback from " + getType());
            if (config != null) {
                config.onAdClosed();
            }
        }
    };
}
