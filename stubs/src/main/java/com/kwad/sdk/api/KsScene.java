package com.kwad.sdk.api;

import java.util.Map;

/** Stand-in for the Kuaishou SDK's ad request (a placement id and reward callback extras). */
public class KsScene {
    final long posId;
    Map<String, String> rewardCallbackExtraData;

    KsScene(long posId) {
        this.posId = posId;
    }

    public void setRewardCallbackExtraData(Map<String, String> extraData) {
        rewardCallbackExtraData = extraData;
    }

    public static class Builder {
        private final long posId;

        public Builder(long posId) {
            this.posId = posId;
        }

        public KsScene build() {
            return new KsScene(posId);
        }
    }
}
