/*
 * Wraps an SLS LogProducerClient shared through the one instance from getInstance. init must run
 * on the main thread to create the client and fill globalContents with app fields from AppDebug;
 * until then client is null and every send is dropped. Each log carries the caller's map, the
 * global contents, tags, and the topic and source under "tag" and "module".
 */
package app.report;

import android.content.Context;
import android.os.Looper;

import com.aliyun.sls.android.producer.Log;
import com.aliyun.sls.android.producer.LogProducerClient;
import com.aliyun.sls.android.producer.LogProducerConfig;
import com.aliyun.sls.android.producer.LogProducerException;

import java.util.HashMap;
import java.util.Map;

import app.config.AppDebug;

public class LogClient {

    public LogProducerClient client = null;
    public final HashMap tags = new HashMap();

    public final HashMap globalContents = new HashMap();

    public static LogClient getInstance() {
        return InstanceHolder.get();
    }

    public void logMessage(String topic, String source, String msg) {
        logWithMap(topic, source, messageMap(msg));
    }

    public void logWithMap(String topic, String source, Map map) {
        sendLog(client, false, topic, source, map);
    }

    /**
     * From any other thread it returns without creating a client, leaving sends dropped; a
     * LogProducerException is printed and leaves client and globalContents as they were.
     */
    public void init(Context context) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            return;
        }
        try {
            client = createClient(context, "sls-android");
            putAppInfo();
        } catch (LogProducerException e) {
            e.printStackTrace();
        }
    }


    /**
     * Takes the client as a parameter rather than reading the field; the flush flag becomes 1 or 0
     * for addLog, and logWithMap always passes false.
     */
    public final void sendLog(LogProducerClient aLog, boolean flush, String topic, String source, Map map) {
        if (aLog == null) {
            return;
        }
        Log log = new Log();
        log.putContents(map);
        log.putContents(globalContents);
        log.putContents(tags);
        log.putContent("tag", topic);
        log.putContent("module", source);
        aLog.addLog(log, flush ? 1 : 0);

    }

    public LogClient() {

    }

    public final Map messageMap(String msg) {
        Map map = new HashMap();
        map.put("msg", msg);
        return map;
    }

    /**
     * Copies AppDebug values at call time, so later changes such as a new uid reach logs only
     * after refreshAppInfo runs.
     */
    public final void putAppInfo() {
        globalContents.put("app_name", AppDebug.appName);
        globalContents.put("app_product", AppDebug.appProduct);
        globalContents.put("app_id", AppDebug.appId);
        globalContents.put("pkg_id", AppDebug.pkgId);
        globalContents.put("pkg_name", AppDebug.pkgName);
        globalContents.put("flavor", AppDebug.flavor);
        globalContents.put("project_group", AppDebug.projectGroup);
        globalContents.put("version_name", AppDebug.versionName);
        globalContents.put("uid", AppDebug.uid);
        globalContents.put("did", AppDebug.did);

    }


    public void refreshAppInfo() {
        putAppInfo();
    }


    /**
     * Tags the producer with channel and version code, sets its source to appProduct, and allows
     * up to 20 seconds each to connect and to send.
     */
    public final LogProducerClient createClient(Context context, String logStore) throws LogProducerException {

        LogProducerConfig config = new LogProducerConfig(context, "https://cn-beijing.log.aliyuncs.com", "sls-android", logStore,
                "YOUR_ACCESS_KEY_ID", "YOUR_ACCESS_KEY_SECRET");
        config.setSource(AppDebug.appProduct);

        config.addTag("channel", AppDebug.channel);
        config.addTag("version", String.valueOf(AppDebug.versionCode));

        config.setConnectTimeoutSec(20);

        config.setSendTimeoutSec(20);

        config.setDropDelayLog(0);

        config.setDropUnauthorizedLog(0);

        return new LogProducerClient(config);
    }

    /**
     * Holding INSTANCE in a nested class builds it when getInstance first runs, through the JVM's
     * class initialization, without explicit locking.
     */
    public abstract static class InstanceHolder {
        public static final LogClient INSTANCE = new LogClient();

        public static LogClient get() {
            return INSTANCE;
        }
    }

}
