/*
 * Stand-in for Audience Network's bidding kit FBAdBidRequest (not rebuilt): getFBBid answers
 * handleBidResponse later on the main looper, with a successful bid when the request has a
 * placement id and a failed one when not.
 */
package com.facebook.bidding;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class FBAdBidRequest {
    private final String appId;
    private final String placementId;
    private final FBAdBidFormat format;
    private String platformId;

    public FBAdBidRequest(Context context, String appId, String placementId, FBAdBidFormat format) {
        this.appId = appId;
        this.placementId = placementId;
        this.format = format;
    }

    public FBAdBidRequest withPlatformId(String platformId) {
        this.platformId = platformId;
        return this;
    }

    public void getFBBid(final BidResponseCallback callback) {
        final FBAdBidResponse response = new FBAdBidResponse(!TextUtils.isEmpty(placementId), placementId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.handleBidResponse(response);
            }
        });
    }

    public interface BidResponseCallback {
        void handleBidResponse(FBAdBidResponse response);
    }
}
