/*
 * Sends one monitoring URL for a MonitorDispatcher unless its hash is already known, with
 * MonitorDispatcher's static recentHashes queue and pendingRequests map as shared state. A hash in
 * recentHashes is only traced as a duplicate. A hash in pendingRequests gets that in-flight
 * request pulled from DedupCache's pending collection and finished, and nothing is sent. Otherwise
 * the URL is traced, macro-substituted and sent as in SendRequestTask, and its request is stored
 * in pendingRequests until FinishTask or FailureRemoveTask clears it.
 */
package app.ad.monitor;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import ad.sdk.config.ExposureJson;
import app.listener.ChainedEventHandler;
import app.log5.ExposerLog;
import app.log5.UrlUtil;
import app.network.RequestExecutor;
import network.observer.DedupCache;
import network.observer.DedupCacheHolder;
import trace.TanxTrace;

// 去重 发送任务
public final class DedupSendTask implements Runnable {

    public final MonitorDispatcher owner;
    public final String url;
    public final String host;
    public final String urlHash;

    public DedupSendTask(MonitorDispatcher owner, String urlStr, String hostStr, String urlHashStr) {
        this.owner = owner;
        this.url = urlStr;
        this.host = hostStr;
        this.urlHash = urlHashStr;
    }

    @Override
    public final void run() {
        String finalUrl;
        MonitorRequest self = this.owner;
        String raw = this.url;
        String h = this.host;
        String hash = this.urlHash;
        com.tanx.exposer.achieve.for__2 type = self.eventType;

        // 重复验证
        if (MonitorDispatcher.recentHashes.contains(hash)) {
            // The duplicate trace name ends with the event type's name, or with nothing when
            // eventType is null, e.g. tanx_request_duplicated_EXPOSE.
            ExposureJson params = self.extraParams;
            String traceName = new StringBuilder("tanx_request_duplicated_")
                    .append(type != null ? type.name() : "")
                    .toString();

            if (params == null) {
                ExposerLog.log(traceName, "AdMonitorExtraParams is null");
            } else {
                HashMap map = UrlUtil.toMap(params);
                TanxTrace.trace(traceName, map);
            }
        } else {
            // 检查是否已在等待队列中（避免重复并发）
            ConcurrentHashMap dispatcherMap = MonitorDispatcher.pendingRequests;
            // pendingRequests is a raw map keyed by URL hash, so the stored value is cast back to
            // the request model.
            com.tanx.exposer.achieve.try__2 pending = (com.tanx.exposer.achieve.try__2) dispatcherMap.get(hash);

            if (pending != null) {
                DedupCache cache = DedupCacheHolder.instance;
                if (cache.pending.contains(pending)) {
                    // Acting only when remove returns true means that if two tasks race on the
                    // same pending request, just one of them calls finish on it.
                    if (cache.pending.remove(pending)) {
                        cache.finish(pending, false);
                    }
                }

                ExposureJson params = self.extraParams;
                // Logged only when extra params exist; this branch never sends a new request.
                if (params != null) {
                    ExposerLog.logParts("tanx_deduplication_request_pending", params.toString());
                }
            } else {
                // 微观监控日志
                ExposureJson params = self.extraParams;
                com.tanx.exposer.achieve.for__2 t = self.eventType;

                String traceName;
                // CLICK, EXPOSE and INTERACT_DEDUPLICATION get their own trace names; any other
                // type, null included, falls through to tanx_interact_request.
                if (t != com.tanx.exposer.achieve.for__2.CLICK ) {
                    if (t != com.tanx.exposer.achieve.for__2.EXPOSE) {
                        if (t != com.tanx.exposer.achieve.for__2.INTERACT_DEDUPLICATION ) {
                            traceName = "tanx_interact_request";
                        } else {
                            traceName = "tanx_interact_deduplication_request";
                        }
                    } else {
                       traceName = "tanx_expose_request";
                    }
                } else {
                    traceName = "tanx_click_request";
                }

                if (params == null) {
                    ExposerLog.log(traceName, "AdMonitorExtraParams is null");
                } else {
                    HashMap map = UrlUtil.toMap(params);
                    // Only this trace gets host and url_hash added; the duplicate trace above does
                    // not.
                    map.put("host", h);
                    map.put("url_hash", hash);
                    TanxTrace.trace(traceName, map);
                }

                // ExposureJson is used as a JSONObject here; macroArgs keys are replaced in the
                // raw URL as in SendRequestTask, and a missing extra, macroArgs or URL leaves it
                // unchanged.
                JSONObject extra = self.extraParams;
                if (extra != null) {
                    JSONObject macroArgs = extra.optJSONObject("macroArgs");
                    if (raw != null && macroArgs != null) {
                        Iterator it = macroArgs.keys();
                        String current = raw;

                        while (it.hasNext()) {
                            String key = (String) it.next();
                            String value = macroArgs.optString(key);

                            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                                current = current.replace(key, value);
                            }
                        }

                        finalUrl = current;
                    } else {
                        finalUrl = raw;
                    }
                } else {
                    finalUrl = raw;
                }// 构建请求模型
                com.tanx.exposer.achieve.for__2 reqType = self.eventType;
                // The request keeps both the raw and the substituted URL, along with type, host
                // and hash.
                com.tanx.exposer.achieve.try__2 request = new com.tanx.exposer.achieve.try__2(
                        raw,
                        finalUrl,
                        reqType,
                        h,
                        hash
                );

                // 设置额外参数
                request.goto__3 = self.extraParams;

                // 执行发送
                ChainedEventHandler chain = self.config.eventHandler;
                RequestExecutor executor = new RequestExecutor(chain);

                // 发送请求并注册去重回调
                executor.send(finalUrl, new CacheReportCallback(request, false));

                // Stored under the hash after send is called, so later tasks for this hash take
                // the pending branch until the entry is removed.
                dispatcherMap.put(hash, request);
            }
        }
    }
}
