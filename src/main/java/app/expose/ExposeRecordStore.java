package app.expose;

import com.tanx.monitor.model.TanxMonitorSingleUrlModel;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The commit groups (a monitor URL's parent) whose callback has been told, and the UT form of a
 * model's args.
 */
public abstract class ExposeRecordStore {

    public static final Set<Object> committed = Collections.newSetFromMap(new ConcurrentHashMap<>());

    /**
     * The model's outcome has been told, so its group is committed: later outcomes of the group
     * only log.
     */
    public static void remove(TanxMonitorSingleUrlModel model) {
        committed.add(model.getParent());
    }

    /**
     * The args with each value as a string; none gives an empty map.
     */
    public static Map<String, String> toUtArgs(Map<String, Object> args) {
        Map<String, String> utArgs = new HashMap<>();
        if (args != null) {
            for (Map.Entry<String, Object> entry : args.entrySet()) {
                utArgs.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return utArgs;
    }
}
