package com.elravo.api;

/** Stand-in for the Noah ad SDK's bidding result entry and its builder. */
public class BiddingInfo {
    String adnName;
    String adId;
    int price;
    String placementId;
    String result;

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public String toString() {
        return adnName + "@" + adId + "@" + price + "@" + placementId + "@" + result;
    }

    public static class Builder {
        private final BiddingInfo info = new BiddingInfo();

        public Builder setAdnName(String adnName) {
            info.adnName = adnName;
            return this;
        }

        public Builder setAdId(String adId) {
            info.adId = adId;
            return this;
        }

        public Builder setPrice(int price) {
            info.price = price;
            return this;
        }

        public Builder setPlacementId(String placementId) {
            info.placementId = placementId;
            return this;
        }

        public Builder setResult(String result) {
            info.result = result;
            return this;
        }

        public BiddingInfo build() {
            return info;
        }
    }
}
