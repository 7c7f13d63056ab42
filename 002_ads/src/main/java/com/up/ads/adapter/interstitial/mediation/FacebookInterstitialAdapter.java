/*
 * Loads Facebook Audience Network interstitials either directly or through a bidding step. load
 * takes platformId from the placement id and initializes Audience Network. When the bidding class
 * is present and bidding is on in the placement or the global config, it asks for a bid on a
 * worker thread; otherwise it loads a plain interstitial. A successful bid is either held until
 * the caller reports the auction outcome through onAuctionResult, or sent to a server auction by
 * callAuction. A win loads the ad from the bid payload. Failed bid requests and failed auction
 * calls fall back to loadInterstitial, and a lost server auction is reported as an error. The
 * shared adListener sends load results to the LoadCallback and open, close and click events to
 * config.
 */
package com.up.ads.adapter.interstitial.mediation;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.bidding.FBAdBidFormat;
import com.facebook.bidding.FBAdBidRequest;
import com.facebook.bidding.FBAdBidResponse;
import com.up.ads.UPAdsSdk;
import com.up.ads.abtest.HttpClient;
import com.up.ads.abtest.callback.RequestCallback;
import com.up.ads.adapter.platform.AdPlatform;
import com.up.ads.adconfig.AdConfigManager;
import com.up.ads.helper.AdRewardHelper;
import com.up.ads.loader.LoadCallback;
import com.up.ads.strings.StringConstants;
import com.up.ads.tool.LogHelper;
import com.up.ads.uff3f.decode.ApiKeys;
import com.up.ads.uff3f.identifier.ThreadHelper;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class FacebookInterstitialAdapter extends BaseInterstitialAdapter {

    private Context context;

    private InterstitialAd interstitialAd;

    private LoadCallback loadCallback;

    private String placementId;

    private String platformId;

    /**
     * A bid held until onAuctionResult arrives. It is set back to null at the start of each bid
     * request.
     */
    private FBAdBidResponse bidResponse;

    /**
     * Set once callAuction has called super.startLoad. After that, the startLoad override skips
     * the base call so it is not run twice.
     */
    private boolean loadStarted;

    /**
     * True from the moment a bid is held until onAuctionResult is called. While it is set, load
     * returns at once, so a new request cannot replace the held bid.
     */
    private boolean awaitingAuction;

    public static FacebookInterstitialAdapter create(Context context){
        return new FacebookInterstitialAdapter(context);
    }

    private FacebookInterstitialAdapter(Context context){
        this.context = context;
    }


    @Override
    public Object getExtra() {
        // The current InterstitialAd, or null before any load has created one or after destroy.
        return interstitialAd;
    }

    @Override
    public boolean hasExtra() {
        return getExtra() != null;
    }

    @Override
    public String getType() {
        return AdPlatform.FACEBOOK.getValue();
    }

    @Override
    public void startLoad() {
        if(!loadStarted){
            super.startLoad();
        }
    }

    @Override
    public void load(LoadCallback callback) {
        if(placement==null){
            return;
        }
        if(TextUtils.isEmpty(placement.placementId)) {
            LogHelper.w("FacebookInterstitialAdapter 配置有错，请检查配置参数");
            return;
        }
        // A held bid is still waiting for its outcome, so this call neither stores the new
        // callback nor starts a request.
        if(awaitingAuction){
            return;
        }

        loadCallback = callback;
        placementId = placement.placementId;
        if(!TextUtils.isEmpty(placementId)){
            // the platform id is the part of the placement id before the first underscore
            int underScorePos = placementId.indexOf("_");
            // With no underscore, indexOf gives -1 and the whole id is used. For example,
            // "123_456" yields "123", and "123" stays "123".
            if (underScorePos < 0) {
                underScorePos = placementId.length();
            }
            platformId = placementId.substring(0, underScorePos);
        }
        // Errors from initialization are swallowed so the load still goes on. Any later failure is
        // caught by the catch blocks of the load paths.
        try {
            AudienceNetworkAds.initialize(context);
        } catch (Throwable t){
        }

        // The bid path needs the bidding class on the classpath, plus bidding turned on by either
        // the placement's enabled flag or the global AdConfigManager flag.
        if(ThreadHelper.isClassAvailable("com.facebook.bidding.FBAdBidRequest") && (placement.enabled || AdConfigManager.getInstance().biddingEnabled)) {
            requestBid();
        }else{
            loadInterstitial();
        }
    }

    private void loadInterstitial(){
        // The ad is created and loaded on a worker thread, and any Throwable thrown there becomes
        // an onError for the placement key.
        ThreadHelper.postToWorker(new Runnable() {
            @Override
            public void run() {
                try {
                    interstitialAd = new InterstitialAd(UPAdsSdk.getContext(), placement.placementId);
                    interstitialAd.setAdListener(adListener);

                    interstitialAd.loadAd();
                }catch (Throwable t){
                    if(loadCallback!=null) {
                        loadCallback.onError(placement.getKey(), "FacebookInterstitialAdapter failed with throwable: " + t.getMessage());
                    }
                }
            }
        });
    }

    private void requestBid(){
        ThreadHelper.postToWorker(new Runnable() {
            @Override
            public void run() {
                try {
                    // platformId and placementId were set by load, which is the only caller of
                    // requestBid.
                    FBAdBidRequest request = new FBAdBidRequest(UPAdsSdk.getContext(), platformId, placementId, FBAdBidFormat.INTERSTITIAL).withPlatformId(platformId);
                    bidResponse = null;

                    request.getFBBid(new FBAdBidRequest.BidResponseCallback() {
                        @Override
                        public void handleBidResponse(FBAdBidResponse response) {
                            // A missing or unsuccessful bid falls back to an ordinary load without
                            // bidding.
                            if(response == null || !response.isSuccess()){
                                loadInterstitial();
                            }else{
                                // With global bidding on, the outcome is decided outside this
                                // adapter: the bid price is reported through onProgress and the
                                // bid is held. Otherwise this adapter runs its own server auction.
                                if(AdConfigManager.getInstance().biddingEnabled){
                                    // keep the bid until onAuctionResult reports the outcome
                                    bidResponse = response;
                                    awaitingAuction = true;
                                    loadCallback.onProgress(placement.getKey(), response.getPrice());
                                }else{
                                    callAuction(response);
                                }
                            }
                        }
                    });
                }catch (Throwable t){
                    loadInterstitial();
                }
            }
        });
    }

    public void callAuction(final FBAdBidResponse response){
        try {
            final double price = response.getPrice();
            // The load is marked as started before the auction is called, and loadStarted is set
            // so the startLoad override does not repeat the base call.
            super.startLoad();
            loadStarted = true;

            // The body is a JSON object whose array "d" holds a single entry: the request id and
            // the bid price under "fi". The placement key is URL-encoded for the call.
            JSONArray array = new JSONArray();
            JSONObject bid = new JSONObject();
            bid.put(StringConstants.KEY_REQUEST_ID,getRequestId());
            bid.put("fi", price);

            array.put(bid);

            JSONObject root = new JSONObject();
            root.put("d",array);

            HttpClient.callAuction(UPAdsSdk.getContext(), root.toString(), "f", URLEncoder.encode(placement.getKey(), ApiKeys.CHARSET), new RequestCallback() {
                @Override
                public void onSuccess(Object ret) {
                    handleAuctionResult((String)ret);
                }

                public void handleAuctionResult(String ret) {
                    LogHelper.i("FacebookInterstitialAdapter bidding callauction return "+ret);
                    // Only the exact reply "win" counts as a win. Any other string is treated as a
                    // loss, reported to Facebook through notifyLoss and to the LoadCallback as an
                    // error.
                    if(ret.equals("win")){
                        loadFromBid(response);
                        response.notifyWin();
                    }else{
                        response.notifyLoss();
                        if(loadCallback!=null){
                            loadCallback.onError(placement.getKey(), "FacebookInterstitialAdapter lost the bidding auction");
                        }
                    }
                }

                @Override
                public void onFailed(Exception e) {
                    LogHelper.i("FacebookInterstitialAdapter bidding callauction failed ");
                    loadInterstitial();
                }
            });

        }catch (Throwable t){
            loadInterstitial();
        }
    }

    @Override
    public void onAuctionResult(boolean success){
        awaitingAuction = false;
        if(bidResponse!=null){
            if(success){
                loadFromBid(bidResponse);
                bidResponse.notifyWin();
            }else{
                bidResponse.notifyLoss();
            }
        }
    }

    /**
     * Loads the creative from the bid payload, using the placement id carried by the bid rather
     * than the configured one. notifyLoadStart is called on the worker thread just before
     * loadAdFromBid.
     */
    public void loadFromBid(final FBAdBidResponse response){
        ThreadHelper.postToWorker(new Runnable() {
            @Override
            public void run() {
                try {
                    interstitialAd = new InterstitialAd(UPAdsSdk.getContext(), response.getPlacementId());
                    interstitialAd.setAdListener(adListener);

                    FacebookInterstitialAdapter.super.notifyLoadStart();

                    interstitialAd.loadAdFromBid(response.getPayload());
                }catch (Throwable t){
                    if(loadCallback!=null) {
                        loadCallback.onError(placement.getKey(), "FacebookInterstitialAdapter failed with throwable: " + t.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Shared by every load path. Load success and errors go to the LoadCallback, display and click
     * events go to config, and impression logging is ignored.
     */
    InterstitialAdListener adListener = new InterstitialAdListener() {
        @Override
        public void onInterstitialDisplayed(Ad ad) {
            LogHelper.d("Interstitial opened callback from " + getType());
            if (config != null) {
                config.onAdOpened();
            }
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            LogHelper.d("Interstitial closed callback from " + getType());
            if (config != null) {
                config.onAdClosed();
            }
        }

        @Override
        public void onError(Ad ad, AdError error) {
            LogHelper.d("Interstitial failed callback from " + getType());
            if(loadCallback!=null){
                loadCallback.onError(placement.getKey(),"FacebookInterstitialAdapter failed with code: " + error.getErrorCode()+" and message: "+error.getErrorMessage());
            }
        }

        @Override
        public void onAdLoaded(Ad ad) {
            LogHelper.d("Interstitial loaded callback from " + getType());
            if(loadCallback!=null){
                loadCallback.onLoaded(placement.getKey());
            }
        }

        @Override
        public void onAdClicked(Ad ad) {
            LogHelper.d("Interstitial clicked callback from " + getType());
            if (config != null) {
                config.onAdClicked();
            }
        }

        @Override
        public void onLoggingImpression(Ad ad) {

        }
    };

    @Override
    public boolean isReady() {
        // isAdLoaded keeps an ad that has been created but is still loading from counting as
        // ready.
        return null != interstitialAd && interstitialAd.isAdLoaded() && AdRewardHelper.canShowAd();
    }

    @Override
    public void show() {
        if (isReady()) {
            recordShowStart();
            // InterstitialAd.show returns false when it cannot present the ad, and that result is
            // passed to config as an open failure.
            boolean facebookShow = interstitialAd.show();
            if(!facebookShow){
                if (config != null) {
                    config.onAdOpenFail("Facebook Interstitial show return false");
                }
            }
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
        // The listener is removed before destroy so late events from the old ad reach no
        // callbacks. After this, getExtra returns null.
        if(interstitialAd!=null){
            interstitialAd.setAdListener(null);
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }
}
