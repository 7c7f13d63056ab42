/*
 * Stand-in for Sigmob's WindAdRequest (not rebuilt): the placement a load or show is for (the user id
 * and options are accepted and not used). getPlacementId is there for this stand-in's rewarded
 * video ad, which lives in another package.
 */
package com.sigmob.windad;

import java.util.Map;

public class WindAdRequest {
    private final String placementId;

    public WindAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }
}
