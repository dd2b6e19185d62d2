/*
 * Sends one monitoring URL with no duplicate check. It substitutes macroArgs values into the URL,
 * traces the attempt under a name chosen by event type, builds the request model, and sends it
 * through a RequestExecutor built on the config's event handler. The result goes to a plain
 * ReportCallback, which updates only DedupCache.
 */
package app.ad.monitor;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

import ad.sdk.config.ExposureJson;
import app.listener.ChainedEventHandler;
import app.log5.ExposerLog;
import app.log5.UrlUtil;
import app.network.RequestExecutor;
import trace.TanxTrace;

/**
 * 拼接宏 发送请求
 */
public final class SendRequestTask implements Runnable {

    public final MonitorRequest owner;
    public final String url;
    public final String host;
    public final String urlHash;

    public SendRequestTask(MonitorRequest self, String urlStr, String hostStr, String hashStr) {
        this.owner = self;
        this.url = urlStr;
        this.host = hostStr;
        this.urlHash = hashStr;
    }

    @Override
    public final void run() {
        String finalUrl;
        MonitorRequest self = this.owner;
        String raw = this.url;
        String h = this.host;
        String hash = this.urlHash;

        // 拼接宏定义 处理
        // 获取原始URL和宏参数映射
        ExposureJson extra = self.extraParams;
        // Without extra params, a macroArgs object or a URL, the raw URL is sent as is.
        if (extra != null) {
            JSONObject macroArgs = extra.optJSONObject("macroArgs");

            // 替换宏变量逻辑
            if (raw != null && macroArgs != null) {
                // Each key with a non-empty key and value is replaced everywhere in the URL, in
                // key iteration order; e.g. key __TS__ with value 123 turns x?t=__TS__ into
                // x?t=123.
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
        }

        // 微观监控日志
        ExposureJson params = self.extraParams;
        com.tanx.exposer.achieve.for__2 t = self.eventType;

        String traceName;
        // CLICK, EXPOSE and INTERACT_DEDUPLICATION get their own trace names; any other type, null
        // included, falls through to tanx_interact_request.
        if (t != com.tanx.exposer.achieve.for__2.CLICK) {
            if (t != com.tanx.exposer.achieve.for__2.EXPOSE) {
                if (t != com.tanx.exposer.achieve.for__2.INTERACT_DEDUPLICATION) {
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
            // Host and url_hash are added to the traced map; with no params, only a log line is
            // written.
            HashMap map = UrlUtil.toMap(params);
            map.put("host", h);
            map.put("url_hash", hash);
            TanxTrace.trace(traceName, map);
        }

        // 构建请求模型
        com.tanx.exposer.achieve.for__2 reqType = self.eventType;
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
        // Sent with cacheEnabled false and with no entry in MonitorDispatcher's tables, so this
        // path does not suppress repeat sends of the URL.
        executor.send(finalUrl, new ReportCallback(request, false));
    }
}
