/*
 * Runs after ReportCallback.onFailure and records the request's error code and message in the
 * shared DedupCache; unlike FailureRemoveTask it leaves MonitorDispatcher's tables alone.
 */
package app.ad.monitor;

import network.observer.DedupCacheHolder;

public final class FailureReportTask implements Runnable {

    public final ReportCallback owner;
    public final int code;
    public final String message;

    public FailureReportTask(ReportCallback self, int errCode, String msg) {
        this.owner = self;
        this.code = errCode;
        this.message = msg;
    }

    @Override
    public final void run() {
        ReportCallback self = this.owner;
        DedupCacheHolder.instance
                .fail(self.request, code, message, self.cacheEnabled);
    }
}
