/*
 * Success path for CacheReportCallback: marks the request succeeded in DedupCache, drops it from
 * pendingRequests and appends its key to the bounded recentHashes queue.
 */
package app.ad.monitor;

import java.util.concurrent.ConcurrentLinkedQueue;

import network.observer.DedupCache;
import network.observer.DedupCacheHolder;

// 去重队列 完成处理
public final class FinishTask implements Runnable {

    public final CacheReportCallback owner;

    public FinishTask(CacheReportCallback self) {
        this.owner = self;
    }

    @Override
    public final void run() {
        ReportCallback self = this.owner;
        DedupCache cache = DedupCacheHolder.instance;
        cache.succeed(self.request, self.cacheEnabled);

        MonitorDispatcher.pendingRequests.remove(this.owner.request.else__3);

        ConcurrentLinkedQueue recentQueue = MonitorDispatcher.recentHashes;
        // At 1000 or more entries the oldest key is polled first, so a full queue stays at 1000
        // after the offer.
        if (recentQueue.size() >= 1000) {
            recentQueue.poll();
        }
        recentQueue.offer(this.owner.request.else__3);
    }
}
