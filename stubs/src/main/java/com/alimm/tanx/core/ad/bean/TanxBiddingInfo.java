package com.alimm.tanx.core.ad.bean;

/** Stand-in for the Tanx SDK's bidding information (the price in fen). */
public class TanxBiddingInfo {
    private final long adPrice;

    public TanxBiddingInfo(long adPrice) {
        this.adPrice = adPrice;
    }

    public long getAdPrice() {
        return adPrice;
    }
}
