package app.network;

import app.ad.monitor.ReportCallback;
import app.listener.ChainedEventHandler;
import app.listener.EventConfig;
import app.listener.EventInfo;

/**
 * Sends one monitor URL through the config's handler chain; the outcome goes to the callback.
 */
public final class RequestExecutor {

    public final ChainedEventHandler handler;

    public RequestExecutor(ChainedEventHandler handler) {
        this.handler = handler;
    }

    public void send(String url, ReportCallback callback) {
        handler.onEvent(new EventInfo(new EventConfig(url)), callback);
    }
}
