/*
 * Runs after ReportCallback.onSuccess via TaskExecutor and marks the callback's request succeeded
 * in the shared DedupCache, with its cacheEnabled flag.
 */
package app.ad.monitor;

import network.observer.DedupCacheHolder;

// 请求结果 完成
public final class CompleteTask implements Runnable {

    public final ReportCallback owner;

    public CompleteTask(ReportCallback self) {
        this.owner = self;
    }

    @Override
    public final void run() {
        ReportCallback self = this.owner;
        DedupCacheHolder.instance
                .succeed(self.request, self.cacheEnabled);
    }
}
