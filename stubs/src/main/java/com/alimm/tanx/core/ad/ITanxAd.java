package com.alimm.tanx.core.ad;

import com.alimm.tanx.core.ad.bean.BidInfo;

/** Stand-in for the Tanx SDK's ad data. */
public interface ITanxAd {
    BidInfo getBidInfo();
}
