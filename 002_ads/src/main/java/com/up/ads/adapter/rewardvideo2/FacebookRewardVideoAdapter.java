package com.up.ads.adapter.rewardvideo2;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.facebook.bidding.FBAdBidFormat;
import com.facebook.bidding.FBAdBidRequest;
import com.facebook.bidding.FBAdBidResponse;
import com.up.ads.UPAdsSdk;
import com.up.ads.abtest.HttpClient;
import com.up.ads.abtest.callback.RequestCallback;
import com.up.ads.adapter.platform.AdPlatform;
import com.up.ads.adconfig.AdConfigManager;
import com.up.ads.loader.LoadCallback;
import com.up.ads.strings.StringConstants;
import com.up.ads.tool.LogHelper;
import com.up.ads.uff3f.decode.ApiKeys;
import com.up.ads.uff3f.identifier.ThreadHelper;
import com.up.ads.helper.AdRewardHelper;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class FacebookRewardVideoAdapter extends RewardVideoAdapterBase {

    private RewardedVideoAd rewardedVideoAd;

    private Context context;
    private String placementId;
    private String platformId;
    private boolean loading;

    private LoadCallback adLoadCallback;
    private FBAdBidResponse bidResponse;
    private boolean auctionStarted;

    public static FacebookRewardVideoAdapter create(Context context) {
        return new FacebookRewardVideoAdapter(context);
    }

    private FacebookRewardVideoAdapter(Context context) {
        this.context = context;
    }

    @Override
    public Object getExtra() {
        return rewardedVideoAd;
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
    public void prepareAuction() {
        if (auctionStarted) {
            return;
        }

        super.prepareAuction();
    }

    @Override
    public void load(LoadCallback loadCallback) {
        if (this.placement == null) {
            return;
        }

        if (TextUtils.isEmpty(this.placement.placementId)) {
            LogHelper.w("FacebookRewardAdapter 配置有错，请检查配置参数");
            return;
        }

        if (loading) {
            return;
        }

        adLoadCallback = loadCallback;
        placementId = this.placement.placementId;

        // The platform id is the part of the placement id before the first underscore
        if (!TextUtils.isEmpty(placementId)) {
            platformId = placementId.split("_")[0];
        }

        try {
            AudienceNetworkAds.initialize(context);
        } catch (Throwable e) {

        }

        if (!(placement.enabled || AdConfigManager.getInstance().biddingEnabled)
                || !ThreadHelper.isClassAvailable("com.facebook.bidding.FBAdBidRequest")) {
            loadStandard();
        } else {
            loadWithBid();
        }
    }

    private void loadStandard() {
        ThreadHelper.postToWorker(new Runnable() {
            @Override
            public void run() {
                try {
                    recordLoadStart();
                    rewardedVideoAd = new RewardedVideoAd(context, placement.placementId);
                    rewardedVideoAd.setAdListener(adListener);
                    rewardedVideoAd.loadAd();
                } catch (Throwable e) {
                    if (adLoadCallback != null) {
                        adLoadCallback.onError(placement.getKey(), "FacebookRewardAdapter failed with throwable: " + e.getMessage());
                    }
                }
            }
        });
    }

    private void loadWithBid() {
        ThreadHelper.postToWorker(new Runnable() {
            @Override
            public void run() {
                try {
                    FBAdBidRequest bidRequest = new FBAdBidRequest(UPAdsSdk.getContext(), platformId, placementId, FBAdBidFormat.REWARDED_VIDEO)
                            .withPlatformId(platformId);

                    bidResponse = null;
                    bidRequest.getFBBid(new FBAdBidRequest.BidResponseCallback() {
                        @Override
                        public void handleBidResponse(FBAdBidResponse fbAdBidResponse) {
                            if (fbAdBidResponse == null || !fbAdBidResponse.isSuccess()) {
                                loadStandard();
                                return;
                            }

                            if (AdConfigManager.getInstance().biddingEnabled) {
                                bidResponse = fbAdBidResponse;
                                loading = true;
                                adLoadCallback.onProgress(placement.getKey(), bidResponse.getPrice());
                            } else {
                                runAuction(fbAdBidResponse);
                            }
                        }
                    });
                } catch (Throwable e) {
                    loadStandard();
                }
            }
        });
    }

    public void runAuction(final FBAdBidResponse response) {
        try {
            final double price = response.getPrice();
            super.prepareAuction();

            auctionStarted = true;
            JSONArray extra = new JSONArray();
            JSONObject jo = new JSONObject();
            jo.put(StringConstants.KEY_PLACEMENT_ID, getPlacementName());
            jo.put("f", price);
            extra.put(jo);

            JSONObject data = new JSONObject();
            data.put("d", extra);
            HttpClient.callAuction(UPAdsSdk.getContext(), data.toString(), "f", URLEncoder.encode(placement.placementId, ApiKeys.CHARSET), new RequestCallback() {
                @Override
                public void onSuccess(Object o) {
                    handleAuctionResult((String) o);
                }

                public void handleAuctionResult(String result) {
                    LogHelper.i("FacebookRewardAdapter bidding callauction return " + result);
                    if (result.equals("win")) {
                        loadFromBid(response);
                        response.notifyWin();
                    } else {
                        response.notifyLoss();
                        if (adLoadCallback != null) {
                            adLoadCallback.onError(placement.getKey(), "FacebookRewardAdapter lost the bidding auction");
                        }
                    }
                }

                @Override
                public void onFailed(Exception e) {
                    loadStandard();
                }
            });
        } catch (Throwable e) {
            loadStandard();
        }
    }

    // Settles a pending bid: load it and notify a win, or notify a loss
    @Override
    public void setVisible(boolean visible) {
        loading = false;
        if (bidResponse != null) {
            if (visible) {
                loadFromBid(bidResponse);
                bidResponse.notifyWin();
            } else {
                bidResponse.notifyLoss();
            }
        } else {
            LogHelper.w("FacebookRewardAdapter mBidResponse==null");
        }
    }

    public void loadFromBid(final FBAdBidResponse response) {
        ThreadHelper.postToWorker(new Runnable() {
            @Override
            public void run() {
                try {
                	FacebookRewardVideoAdapter.super.recordLoadStart();
                    rewardedVideoAd = new RewardedVideoAd(UPAdsSdk.getContext(), response.getPlacementId());
                    rewardedVideoAd.setAdListener(adListener);
                    rewardedVideoAd.loadAdFromBid(response.getPayload());
                } catch (Throwable e) {
                    if (adLoadCallback != null) {
                        adLoadCallback.onError(placement.getKey(), "FacebookRewardAdapter failed with throwable: " + e.getMessage());
                    }
                }
            }
        });
    }

    RewardedVideoAdListener adListener = new RewardedVideoAdListener() {
        @Override
        public void onLoggingImpression(Ad ad) {
            LogHelper.d("Video opened callback from " + getType());
            if (FacebookRewardVideoAdapter.this.config != null) {
                FacebookRewardVideoAdapter.this.config.onAdOpened();
            }
        }

        @Override
        public void onRewardedVideoClosed() {
            LogHelper.d("Video closed callback from " + getType());
            if (FacebookRewardVideoAdapter.this.config != null) {
                FacebookRewardVideoAdapter.this.config.onAdClosed();
            }
        }

        @Override
        public void onRewardedVideoCompleted() {
            if (FacebookRewardVideoAdapter.this.config != null) {
                FacebookRewardVideoAdapter.this.config.onAdRewarded();
            }
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            LogHelper.d("Video failed callback from " + getType());
            if (FacebookRewardVideoAdapter.this.adLoadCallback != null) {
                FacebookRewardVideoAdapter.this.adLoadCallback.onError(placement.getKey(), "FacebookRewardAdapter" + " failed with code: " + adError.getErrorCode() + " and message: " + adError.getErrorMessage());
            }
        }

        @Override
        public void onAdLoaded(Ad ad) {
            LogHelper.d("Video loaded callback from " + getType());
            FacebookRewardVideoAdapter.super.recordLoadEnd();
            if (FacebookRewardVideoAdapter.this.adLoadCallback != null) {
                FacebookRewardVideoAdapter.this.adLoadCallback.onLoaded(placement.getKey());
            }
        }

        @Override
        public void onAdClicked(Ad ad) {
            LogHelper.d("Video clicked callback from " + getType());
            if (FacebookRewardVideoAdapter.this.config != null) {
                FacebookRewardVideoAdapter.this.config.onAdClicked();
            }
        }
    };

    @Override
    public boolean isReady() {
        return rewardedVideoAd != null && rewardedVideoAd.isAdLoaded()
                && AdRewardHelper.isFacebookEnabled();
    }

    @Override
    public void show() {
        if (isReady()) {
            recordShowStart();
            if (!rewardedVideoAd.show()) {
                if (config != null) {
                    config.onAdOpenFail("Facebook Video show return false");
                }
            }
        }
    }

    @Override
    public void destroy() {
        if (rewardedVideoAd != null) {
            rewardedVideoAd.setAdListener(null);
            rewardedVideoAd.destroy();
            rewardedVideoAd = null;
        }
    }

    @Override
    public void recycleForPreload() {

    }

    @Override
    public void restoreForPreload() {

    }
}
