/*
 * Base for presenters that turn a slot request into express ads. request hands the slot to the
 * model together with a RequestCallback. That callback converts loaded ads with the subclass's
 * createExpressAd and delivers results through the handler, which is bound to the main looper.
 * Subclasses supply only createExpressAd.
 */
package app.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.ad.template.rendering.presenter.IPresenter;
import com.alimm.tanx.core.ad.listener.INewTanxExpressAd;
import com.alimm.tanx.core.ad.listener.ITanxAdLoader;
import com.alimm.tanx.core.ad.listener.model.IModel;
import com.alimm.tanx.core.ad.model.BaseModel;
import com.alimm.tanx.core.request.TanxAdSlot;

public abstract class AdPresenter implements IPresenter {
    public final Context context;
    public final IModel model;
    /**
     * Bound to the main looper, so every load listener callback posted by RequestCallback runs on
     * the UI thread.
     */
    public final Handler handler;

    @Override
    public final IPresenter request(TanxAdSlot adSlot, ITanxAdLoader.OnAdLoadListener loadListener, long timeOutSeconds) {
        // Without a listener no request is sent; this is still returned so calls can be chained.
        if (loadListener == null) {
            return this;
        }
        this.model.sendRequest(adSlot, new RequestCallback(this, loadListener), timeOutSeconds);
        return this;
    }

    @Override
    public final IPresenter request(TanxAdSlot adSlot, ITanxAdLoader.OnAdLoadListener loadListener) {
        // Passes 0 as the timeout; the model decides what that value means.
        return this.request(adSlot, loadListener, 0L);
    }
    @Override
    public IPresenter destroy() {
        return this;
    }

    public AdPresenter(Context context, BaseModel model) {
        this.context = context;
        this.model = model;
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Called from RequestCallback.onSuccess before results are posted, so it runs on whatever
     * thread the model reports success on.
     */
    public abstract INewTanxExpressAd createExpressAd(ITanxAd ad);
}
