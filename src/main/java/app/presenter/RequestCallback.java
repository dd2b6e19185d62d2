/*
 * Links the model's request listener to the caller's load listener. Each result method posts a
 * task to the presenter's handler, so the load listener is called on the main thread. onSuccess
 * first converts every ad with the presenter's createExpressAd, then posts the whole list as one
 * task.
 */
package app.presenter;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.listener.ITanxAdLoader;
import com.alimm.tanx.core.ad.loader.ITanxRequestLoader;
import com.alimm.tanx.core.request.TanxError;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

// forwards request results to the load listener on the presenter's main-thread handler
public final class RequestCallback implements ITanxRequestLoader.ITanxRequestListener {
    public final AdPresenter presenter;
    public final ITanxAdLoader.OnAdLoadListener adLoadListener;

    public RequestCallback(AdPresenter adPresenter, ITanxAdLoader.OnAdLoadListener onAdLoadListener) {
        this.presenter = adPresenter;
        this.adLoadListener = onAdLoadListener;
    }

    @Override 
    public final void onError(TanxError tanxError) {
        this.presenter.handler.post(new ErrorTask(this, tanxError));
    }

    @Override 
    public final void onSuccess(List list) {
        AdPresenter presenter = this.presenter;
        // The list is sized to match and kept in input order, so n ads become n express ads,
        // including any null that createExpressAd returns.
        ArrayList arrayList = new ArrayList(list.size());
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            ITanxAd tanxAd = (ITanxAd) iterator.next();
            arrayList.add(presenter.createExpressAd(tanxAd));
        }
        // Conversion has already finished on the calling thread; only the listener call is moved
        // to the handler.
        this.presenter.handler.post(new LoadedTask(this, arrayList));
    }

    @Override 
    public final void onTimeOut() {
        this.presenter.handler.post(new TimeOutTask(this));
    }
}
