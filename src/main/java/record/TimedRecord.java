/*
 * Mutable record that bundles a key, payload, level, tag and extras map with its creation time.
 */
package record;

import java.util.HashMap;

/*
 * Data holder
 */
public final class TimedRecord {
    /**
     * The constructor does not set this, so it stays null until assigned.
     */
    public Boolean enabled = null;
    public Object payload;
    public String key;
    public byte level;
    public long createdAt;
    public String tag;
    public HashMap extras;

    public TimedRecord(String key, Object payload, byte level, String tag, HashMap extras) {
        this.payload = payload;
        this.key = key;
        this.level = level;
        // Wall-clock milliseconds at construction, not updated when fields change later.
        this.createdAt = System.currentTimeMillis(); // stamp
        this.tag = tag;
        this.extras = extras;
    }
}
