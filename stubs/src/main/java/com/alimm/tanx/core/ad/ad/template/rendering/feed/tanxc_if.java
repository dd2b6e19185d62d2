package com.alimm.tanx.core.ad.ad.template.rendering.feed;

import android.content.Context;

import com.alimm.tanx.core.ad.ad.feed.ITanxFeedAd;
import com.alimm.tanx.core.ad.listener.INewTanxExpressAd;

import app.ads.feed.FeedAdLists;

/** Stand-in for the Tanx SDK's rendered feed ad: the feed ad with the presenter's shared ad lists. */
public class tanxc_if implements INewTanxExpressAd {
    public final Context context;
    public final ITanxFeedAd feedAd;
    public final FeedAdLists adLists;

    public tanxc_if(Context context, ITanxFeedAd feedAd, FeedAdLists adLists) {
        this.context = context;
        this.feedAd = feedAd;
        this.adLists = adLists;
    }
}
