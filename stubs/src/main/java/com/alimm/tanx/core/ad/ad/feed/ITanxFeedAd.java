package com.alimm.tanx.core.ad.ad.feed;

import com.alimm.tanx.core.ad.ITanxAd;

/** Stand-in for the Tanx SDK's feed ad data. */
public interface ITanxFeedAd extends ITanxAd {
}
