/*
 * Mutable holder for one named record. The constructor marks score, timestamp, attempts, status
 * and version as unset with -1 and leaves token, extras and reason null. retryCount is not set, so
 * it keeps Java's default of 0.
 */
package app.model2;

import org.json.JSONObject;

public class DeviceRecord {

    public final String name;
    public String token;
    public long timestamp;
    public double score;
    public int attempts;
    public int status;
    public int version;
    public JSONObject extras;
    public String reason;
    public int retryCount;

    public DeviceRecord(String name) {
        this.name = name;
        this.score = -1;
        this.timestamp = -1L;
        this.token = null;
        this.attempts = -1;
        this.status = -1;
        this.version = -1;
        this.extras = null;
        this.reason = null;
    }

}
