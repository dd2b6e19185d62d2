/*
 * Runnable that RequestCallback.onError posts to the presenter's handler; when run on that thread,
 * it passes the stored error to the load listener's onError.
 */
package app.presenter;

import com.alimm.tanx.core.request.TanxError;

public final class ErrorTask implements Runnable {
    public final RequestCallback requestListener;
    public final TanxError error;

    public ErrorTask(RequestCallback requestCallback, TanxError tanxError) {
        this.requestListener = requestCallback;
        this.error = tanxError;
    }

    @Override 
    public final void run() {
        this.requestListener.adLoadListener.onError(this.error);
    }
}
