/*
 * Presents a tanx feed ad model, turning each ad it is given into a feed express ad built with the
 * presenter's context.
 */
package app.ads.feed;

import android.content.Context;

import app.presenter.AdPresenter;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.ad.feed.FeedAdModel;
import com.alimm.tanx.core.ad.ad.feed.ITanxFeedAd;
import com.alimm.tanx.core.ad.ad.template.rendering.feed.tanxc_if;
import com.alimm.tanx.core.ad.listener.INewTanxExpressAd;

public final class TanxFeedExpressAd extends AdPresenter {
    /**
     * A single FeedAdLists per presenter, handed to every ad wrapped by createExpressAd.
     */
    public final FeedAdLists adLists = new FeedAdLists();


    public TanxFeedExpressAd(Context context, FeedAdModel model) {
        super(context, model);
    }

    @Override
    public final INewTanxExpressAd createExpressAd(ITanxAd ad) {
        // The cast throws ClassCastException if the ad is not an ITanxFeedAd.
        return new tanxc_if(context, (ITanxFeedAd) ad, adLists);
    }

}
