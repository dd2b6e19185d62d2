/*
 * Runnable that RequestCallback.onTimeOut posts; on the handler's thread, it calls the load
 * listener's onTimeOut.
 */
package app.presenter;

public final class TimeOutTask implements Runnable {
    public final RequestCallback requestListener;

    public TimeOutTask(RequestCallback requestCallback) {
        this.requestListener = requestCallback;
    }

    @Override 
    public final void run() {
        this.requestListener.adLoadListener.onTimeOut();
    }
}
