package network.observer;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import ad.sdk.config.ConfigHolder;
import ad.sdk.config.SdkContext;
import app.ad.monitor.CacheReportCallback;
import app.network.RequestExecutor;
import app.util.TaskExecutor;
import dispatch.AdEventDispatcher;

/**
 * Takes the result of every monitor request: a failure with the cache enabled is kept for another
 * try, any other result goes to the SDK's event dispatcher. Listens for network changes, on which
 * refresh() sends the kept requests again.
 */
public final class DedupCache {

    public final ListenerHolder listener = new ListenerHolder(this);
    public final SdkContext configHolder = ConfigHolder.instance;
    public final Set<com.tanx.exposer.achieve.try__2> pending = Collections.newSetFromMap(new ConcurrentHashMap<>());

    public DedupCache() {
        TaskExecutor.execute(new RegisterListenerTask(this), 0L);
    }

    public boolean isCached(com.tanx.exposer.achieve.try__2 request) {
        return pending.contains(request);
    }

    public void succeed(com.tanx.exposer.achieve.try__2 request, boolean cacheEnabled) {
        pending.remove(request);
        AdEventDispatcher dispatcher = configHolder.dispatcher;
        if (dispatcher != null) {
            dispatcher.onAdShow(request.type, request.url, request.goto__3);
        }
    }

    public void fail(com.tanx.exposer.achieve.try__2 request, int code, String msg, boolean cacheEnabled) {
        if (cacheEnabled) {
            pending.add(request);
            return;
        }
        AdEventDispatcher dispatcher = configHolder.dispatcher;
        if (dispatcher != null) {
            dispatcher.onAdFail(code, request.url, msg, request.type, request.goto__3);
        }
    }

    /**
     * Sends a kept request once more; with the cache enabled a failure keeps it again.
     */
    public void finish(com.tanx.exposer.achieve.try__2 request, boolean cacheEnabled) {
        new RequestExecutor(configHolder.exposureConfig.eventHandler)
                .send(request.url, new CacheReportCallback(request, cacheEnabled));
    }

    public void refresh() {
        for (com.tanx.exposer.achieve.try__2 request : pending) {
            if (pending.remove(request)) {
                finish(request, true);
            }
        }
    }
}
