/*
 * Carries a request and its cacheEnabled flag into the result path; each outcome posts a
 * zero-delay TaskExecutor task that updates DedupCache, and subclasses override both methods.
 */
package app.ad.monitor;

import app.util.TaskExecutor;

// 请求结果
public class ReportCallback {

    public final com.tanx.exposer.achieve.try__2 request;
    public final boolean cacheEnabled;

    public ReportCallback(com.tanx.exposer.achieve.try__2 req, boolean enabled) {
        this.request = req;
        this.cacheEnabled = enabled;
    }

    public void onFailure(int code, String msg) {
        TaskExecutor.execute(new FailureReportTask(this, code, msg), 0L);
    }

    public void onSuccess() {
        TaskExecutor.execute(new CompleteTask(this), 0L);
    }
}
