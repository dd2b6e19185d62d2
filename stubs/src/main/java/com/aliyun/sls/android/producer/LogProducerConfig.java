// Stand-in for the Aliyun SLS Android producer SDK (not served by the registry): holds the
// settings the project passes; nothing is sent anywhere.
package com.aliyun.sls.android.producer;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class LogProducerConfig {
    public final String endpoint;
    public final String project;
    public final String logstore;
    public final Map<String, String> tags = new HashMap<>();
    public String source;
    public int connectTimeoutSec;
    public int sendTimeoutSec;
    public int dropDelayLog;
    public int dropUnauthorizedLog;

    /**
     * This stub drops accessKeyId and accessKeySecret, while the real SLS producer config keeps
     * them as the credentials that authenticate the logs it sends.
     */
    public LogProducerConfig(Context context, String endpoint, String project, String logstore,
                             String accessKeyId, String accessKeySecret) throws LogProducerException {
        if (context == null) {
            throw new LogProducerException("context is null");
        }
        this.endpoint = endpoint;
        this.project = project;
        this.logstore = logstore;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void addTag(String key, String value) {
        tags.put(key, value);
    }

    public void setConnectTimeoutSec(int seconds) {
        connectTimeoutSec = seconds;
    }

    public void setSendTimeoutSec(int seconds) {
        sendTimeoutSec = seconds;
    }

    public void setDropDelayLog(int drop) {
        dropDelayLog = drop;
    }

    public void setDropUnauthorizedLog(int drop) {
        dropUnauthorizedLog = drop;
    }
}
