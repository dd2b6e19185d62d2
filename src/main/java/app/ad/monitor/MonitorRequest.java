/*
 * Fans one monitoring event out to its URLs: each is hashed and its host parsed, invalid ones are
 * reported through MonitorReporter and skipped, and each valid one goes to TaskExecutor as the
 * task from sendTask.
 */
package app.ad.monitor;

import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

import ad.sdk.config.ConfigHolder;
import ad.sdk.config.ExposureConfig;
import ad.sdk.config.ExposureJson;
import app.log5.UrlUtil;
import app.util.TaskExecutor;
import trace.MonitorReporter;

/**
 * 为每个上报地址分发监测请求
 */
public class MonitorRequest {

    public final List urls;
    public final ExposureJson extraParams;
    public final com.tanx.exposer.achieve.for__2 eventType;
    public final ExposureConfig config;

    public MonitorRequest(com.tanx.exposer.achieve.for__2 self, List list, ExposureJson json) {
        this.eventType = self;
        this.urls = list;
        this.extraParams = json;
        // Read once at construction, so every task of this request uses this config's event
        // handler.
        ExposureConfig hub = ConfigHolder.instance.exposureConfig;
        this.config = hub;
    }

    public com.tanx.exposer.achieve.if__2 dispatch() {
        // 遍历上报地址
        for (String url : (List<String>) urls) {
            String hashResult = UrlUtil.hash(url);

            // 验证逻辑：参数为空或哈希失败
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(hashResult)) {
                MonitorReporter.report(eventType, "url_is_empty_or_hash_error", extraParams);
                continue;
            }

            // 解析域名
            String domain = Uri.parse(url).getHost();
            // Skipped when Uri.parse finds no host, e.g. a relative path with no scheme.
            if (TextUtils.isEmpty(domain)) {
                MonitorReporter.report(eventType, "domain_not_right", extraParams);
                continue;
            }

            TaskExecutor.execute(sendTask(url, domain, hashResult), 0L);
        }
        // COMMITED is returned whatever happened per URL, even for an empty list.
        return com.tanx.exposer.achieve.if__2.COMMITED;
    }

    /**
     * Package-private factory, so a subclass can hand out a different task per URL.
     */
    Runnable sendTask(String url, String host, String hash) {
        return new SendRequestTask(this, url, host, hash);
    }
}
