/*
 * Stand-in for Audience Network's bidding kit FBAdBidResponse (not rebuilt): a bid of 1.0 for the
 * placement with a payload naming it (none when the bid failed); the win or loss notified is kept.
 */
package com.facebook.bidding;

public class FBAdBidResponse {
    private final boolean success;
    private final String placementId;
    private Boolean won;

    FBAdBidResponse(boolean success, String placementId) {
        this.success = success;
        this.placementId = placementId;
    }

    public boolean isSuccess() {
        return success;
    }

    public double getPrice() {
        return success ? 1.0 : 0.0;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getPayload() {
        return success ? "bid-payload-" + placementId : null;
    }

    public void notifyWin() {
        won = Boolean.TRUE;
    }

    public void notifyLoss() {
        won = Boolean.FALSE;
    }
}
