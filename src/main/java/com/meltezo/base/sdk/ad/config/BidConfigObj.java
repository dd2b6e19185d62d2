package com.meltezo.base.sdk.ad.config;

/**
 * One bidding position from the ad config. lowReq 1 lets the position be requested while no
 * waterfall ad is waiting for it.
 */
public class BidConfigObj {
    private String posId;
    private int adId;
    private Integer adType;
    private int lowReq;

    public String getPosId() {
        return posId;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public int getAdId() {
        return adId;
    }

    public void setAdId(int adId) {
        this.adId = adId;
    }

    public Integer getAdType() {
        return adType;
    }

    public void setAdType(Integer adType) {
        this.adType = adType;
    }

    public int getLowReq() {
        return lowReq;
    }
}
