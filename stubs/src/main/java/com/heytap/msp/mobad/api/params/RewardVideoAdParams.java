package com.heytap.msp.mobad.api.params;

/** Stand-in for the OPPO ad SDK's rewarded video request parameters. */
public class RewardVideoAdParams {
    public static class Builder {
        public Builder setFetchTimeout(long timeout) {
            return this;
        }

        public RewardVideoAdParams build() {
            return new RewardVideoAdParams();
        }
    }
}
