/*
 * Runs on the UI thread after a successful splash request, posted by SplashRequestListener. When
 * notifyOnLoad is set and a listener exists, the presenter turns each raw ad into an express ad
 * and the list is delivered to onLoaded.
 */
package splashad;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.ad.feed.tanxc_byte;
import com.alimm.tanx.core.ad.listener.ITanxAdLoader;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public final class LoadSuccessTask implements Runnable
{
    public final SplashRequestListener requestListener;

    public final List ads;

    public LoadSuccessTask(SplashRequestListener requestListener, List ads)
    {
        this.requestListener = requestListener;
        this.ads = ads;
    }

    @Override
    public final void run()
    {
        tanxc_byte.tanxc_do(new StringBuilder("开屏请求成功 syncReq= "), requestListener.notifyOnLoad, "SplashAdPresenter");
        if (requestListener.notifyOnLoad)
        {
            ITanxAdLoader.OnAdLoadListener listener = requestListener.adLoadListener;
            if (listener != null)
            {
                SplashPresenter presenter = requestListener.presenter;

                List combinedAds = ads;
                List result = new ArrayList(combinedAds.size());
                for (Object tmp : ads)
                {
                    // Every element must be an ITanxAd, or this throws ClassCastException. The
                    // output keeps the input order, and an empty list still reaches onLoaded.
                    ITanxAd ad = (ITanxAd) tmp;
                    result.add(presenter.createExpressAd(ad));
                }

                listener.onLoaded(result);
            }
        }
    }
}
