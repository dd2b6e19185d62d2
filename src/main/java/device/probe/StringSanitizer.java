/*
 * Trims a string and replaces quotes, carriage returns and newlines with spaces; null or empty
 * input gives an empty string.
 */
package device.probe;

import static com.volcengine.mobsecBiz.matrix.pgla.a;

public final class StringSanitizer {

    static {
        a(16777217, 0, 0L, "", new byte[]{});
    }

    public static String sanitize(String input) {
        // Trimming comes first, so a trailing newline is removed rather than turned into a space.
        return (input != null && input.length() > 0) ? input.trim().replace('\'', ' ').replace('\"', ' ').replace('\r', ' ').replace('\n', ' ') : "";
    }
}
