package app.logger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Sends each message to every added adapter; with none added nothing is logged.
 */
public abstract class Logger {

    private static final List<LogAdapter> adapters = new CopyOnWriteArrayList<>();

    public static void addAdapter(LogAdapter adapter) {
        adapters.add(adapter);
    }

    public static void clearAdapters() {
        adapters.clear();
    }

    /**
     * The message is formatted with String.format only when args are given.
     */
    public static void log(String tag, String format, Object... args) {
        if (adapters.isEmpty()) {
            return;
        }
        String message = args == null || args.length == 0 ? format : String.format(format, args);
        for (LogAdapter adapter : adapters) {
            adapter.log(tag, message);
        }
    }
}
