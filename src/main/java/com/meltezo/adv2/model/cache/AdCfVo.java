package com.meltezo.adv2.model.cache;

/**
 * One ad source of the config's eCPM table (AdConfig.adCfEcpmVoMap).
 */
public class AdCfVo {
    private int adType;
    private int adId;
    private String posId;
    private Double ecpm;

    public int getAdType() {
        return adType;
    }

    public int getAdId() {
        return adId;
    }

    public String getPosId() {
        return posId;
    }

    public Double getEcpm() {
        return ecpm;
    }
}
