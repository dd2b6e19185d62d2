package com.alimm.tanx.core.ad.ad.feed;

import com.alimm.tanx.core.ad.bean.BidInfo;

/** Stand-in for a loaded Tanx feed ad: a bid with no logo and no template config. */
public class TanxFeedAd implements ITanxFeedAd {
    private final BidInfo bidInfo = new BidInfo(null, null);

    @Override
    public BidInfo getBidInfo() {
        return bidInfo;
    }
}
