package com.alimm.tanx.core.ad.ad.splash;

import com.alimm.tanx.core.ad.bean.BidInfo;

/** Stand-in for a loaded Tanx splash ad: a bid with no logo and no template config. */
public class TanxSplashAd implements ITanxSplashAd {
    private final BidInfo bidInfo = new BidInfo(null, null);

    @Override
    public BidInfo getBidInfo() {
        return bidInfo;
    }
}
