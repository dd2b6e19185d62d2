/*
 * Receives the outcome of a splash ad request and posts each callback to the UI thread. Timeout
 * and error go to TimeOutTask and ErrorTask with a fresh RequestCallback of presenter and
 * listener. Success goes to LoadSuccessTask, which reads this object's fields.
 */
package splashad;

import com.alimm.tanx.core.ad.listener.ITanxAdLoader;
import com.alimm.tanx.core.ad.loader.ITanxRequestLoader;
import com.alimm.tanx.core.request.TanxError;
import com.alimm.tanx.core.utils.UIThreadUtils;

import java.util.List;

import app.presenter.ErrorTask;
import app.presenter.RequestCallback;
import app.presenter.TimeOutTask;

@SuppressWarnings("all")
public final class SplashRequestListener implements ITanxRequestLoader.ITanxRequestListener
{
    public final SplashPresenter presenter;
    public final boolean notifyOnLoad;
    public final ITanxAdLoader.OnAdLoadListener adLoadListener;

    /**
     * z is kept as notifyOnLoad, which decides whether LoadSuccessTask reports loaded ads.
     */
    public SplashRequestListener(SplashPresenter presenter, boolean z, ITanxAdLoader.OnAdLoadListener listener) {
        this.presenter = presenter;
        this.notifyOnLoad = z;
        this.adLoadListener = listener;
    }

    @Override
    public final void onTimeOut() {
        UIThreadUtils.post(new TimeOutTask(new RequestCallback(presenter, adLoadListener)));
    }

    @Override
    public final void onSuccess(List list) {
        UIThreadUtils.post(new LoadSuccessTask(this, list));
    }

    @Override
    public final void onError(TanxError tanxError) {
        UIThreadUtils.post(new ErrorTask(new RequestCallback(presenter, adLoadListener), tanxError));
    }
}
