package app.ad.monitor;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import ad.sdk.config.ExposureJson;

/**
 * Dispatches monitor URLs with dedup: a URL whose hash is pending or was sent lately is not sent
 * again.
 */
public class MonitorDispatcher extends MonitorRequest {

    /**
     * URL hash to the request sent under it and not finished yet.
     */
    public static final ConcurrentHashMap pendingRequests = new ConcurrentHashMap();

    /**
     * Hashes of the URLs sent with success lately, oldest first.
     */
    public static final ConcurrentLinkedQueue recentHashes = new ConcurrentLinkedQueue();

    public MonitorDispatcher(com.tanx.exposer.achieve.for__2 type, List list, ExposureJson json) {
        super(type, list, json);
    }

    @Override
    Runnable sendTask(String url, String host, String hash) {
        return new DedupSendTask(this, url, host, hash);
    }
}
