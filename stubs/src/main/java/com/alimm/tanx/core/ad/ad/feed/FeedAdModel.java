package com.alimm.tanx.core.ad.ad.feed;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.model.BaseModel;

/** Stand-in for the Tanx SDK's feed ad model: answers with feed ads. */
public class FeedAdModel extends BaseModel {
    @Override
    protected ITanxAd newAd() {
        return new TanxFeedAd();
    }
}
