package com.sigmob.windad.rewardVideo;

import java.util.Map;

/** Stand-in for the Sigmob ad SDK's rewarded video request. */
public class WindRewardAdRequest {
    final String placementId;
    final String userId;
    final Map<String, Object> options;

    public WindRewardAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
        this.userId = userId;
        this.options = options;
    }
}
