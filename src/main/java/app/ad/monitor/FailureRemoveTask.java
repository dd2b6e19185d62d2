/*
 * Failure path for CacheReportCallback: records the error in DedupCache, then frees the in-flight
 * mark in pendingRequests once the cache no longer holds the request.
 */
package app.ad.monitor;

import network.observer.DedupCache;
import network.observer.DedupCacheHolder;

// 请求失败
public final class FailureRemoveTask implements Runnable {

    public final CacheReportCallback owner;
    public final int code;
    public final String message;

    public FailureRemoveTask(CacheReportCallback self, int errCode, String msg) {
        this.owner = self;
        this.code = errCode;
        this.message = msg;
    }

    @Override
    public final void run() {
        ReportCallback self = this.owner;
        DedupCache cache = DedupCacheHolder.instance;
        cache.fail(self.request, code, message, self.cacheEnabled);
        // While DedupCache still holds the request, the entry stays, so DedupSendTask keeps
        // treating this hash as in flight.
        if (!cache.isCached(this.owner.request)) {
            MonitorDispatcher.pendingRequests.remove(this.owner.request.else__3);
        }
    }
}
