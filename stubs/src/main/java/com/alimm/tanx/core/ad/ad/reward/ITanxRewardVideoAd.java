package com.alimm.tanx.core.ad.ad.reward;

/** Stand-in for the Tanx SDK's rewarded video ad data. */
public interface ITanxRewardVideoAd {
    String getRequestId();
}
