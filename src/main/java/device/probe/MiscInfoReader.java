package device.probe;

import android.os.SystemClock;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the runtime's processor count, memory ceiling and the time since boot as a JSON string.
 */
public final class MiscInfoReader {

    public static String read() {
        Runtime runtime = Runtime.getRuntime();
        JSONObject json = new JSONObject();
        try {
            json.put("cpu", runtime.availableProcessors())
                    .put("mem", runtime.maxMemory())
                    .put("boot", SystemClock.elapsedRealtime());
        } catch (JSONException ignored) {
        }
        return json.toString();
    }
}
