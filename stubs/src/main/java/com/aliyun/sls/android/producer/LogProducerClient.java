// Stand-in for the Aliyun SLS Android producer SDK (not served by the registry): keeps every
// added record in memory instead of sending it.
package com.aliyun.sls.android.producer;

import java.util.ArrayList;
import java.util.List;

public class LogProducerClient {
    public final LogProducerConfig config;
    public final List<Log> logs = new ArrayList<>();

    public LogProducerClient(LogProducerConfig config) throws LogProducerException {
        this.config = config;
    }

    public synchronized int addLog(Log log, int flush) {
        logs.add(log);
        return 0;
    }
}
