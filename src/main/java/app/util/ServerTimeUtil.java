/*
 * Estimates server time as device time minus serverTimeOffset, so that field must hold device time
 * minus server time; e.g. device 10,000 ms with offset 2,000 gives 8,000 ms.
 */
package app.util;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

public abstract class ServerTimeUtil {

    public static long serverTimeOffset;
    public static long timeOffset;

    public static String getCurrentServerTimeFormated() {
        Instant instant = Instant.ofEpochMilli(getCurrentServerTimeMillis());
        // Formats in the device's default time zone, with milliseconds after a colon.
        DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss:SSS")
                .withZone(ZoneId.systemDefault());
        return dateTimeFormatter.format(instant);
    }


    public static long getCurrentServerTimeMillis() {
        long currentTime = System.currentTimeMillis();
        long providerOffset = serverTimeOffset;
        return currentTime - providerOffset;
    }
}
