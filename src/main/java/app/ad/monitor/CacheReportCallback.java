/*
 * ReportCallback used by DedupSendTask; its result tasks also update MonitorDispatcher's
 * pendingRequests and, on success, its recentHashes queue.
 */
package app.ad.monitor;

import app.util.TaskExecutor;

// 请求结果
public final class CacheReportCallback extends ReportCallback {

    public CacheReportCallback(com.tanx.exposer.achieve.try__2 req, boolean enabled) {
        super(req, enabled);
    }

    @Override
    public final void onFailure(int code, String msg) {
        TaskExecutor.execute(new FailureRemoveTask(this, code, msg), 0L);
    }

    @Override
    public final void onSuccess() {
        TaskExecutor.execute(new FinishTask(this), 0L);
    }
}
