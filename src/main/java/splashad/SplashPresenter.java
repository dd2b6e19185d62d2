/*
 * Splash-ad presenter. createExpressAd casts each ITanxAd to ITanxSplashAd, throwing
 * ClassCastException for any other kind, and wraps it with the context in a tanxc_for. destroy
 * does no work and returns this presenter.
 */
package splashad;

import android.content.Context;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.ad.splash.ITanxSplashAd;
import com.alimm.tanx.core.ad.ad.splash.model.ExpressSplashAdModel;
import com.alimm.tanx.core.ad.ad.template.rendering.presenter.IPresenter;
import com.alimm.tanx.core.ad.ad.template.rendering.splash.tanxc_for;
import com.alimm.tanx.core.ad.listener.INewTanxExpressAd;

import app.presenter.AdPresenter;

@SuppressWarnings("all")
public final class SplashPresenter extends AdPresenter
{
    public SplashPresenter(Context context, ExpressSplashAdModel ad)
    {
        super(context, ad);
    }

    @Override
    public final INewTanxExpressAd createExpressAd(ITanxAd ad)
    {
        ITanxSplashAd splashAd = (ITanxSplashAd) ad;
        return new tanxc_for(context, splashAd);
    }

    @Override
    public final IPresenter destroy()
    {
        return this;
    }
}
