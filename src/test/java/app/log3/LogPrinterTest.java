/*
 * Gives LogPrinter a LogSink that records each write as tag|content|level|sample. It then checks
 * which messages reach the sink and which reach logcat as the level and filter change.
 */
package app.log3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import logging.LogSink;

@RunWith(RobolectricTestRunner.class)
public class LogPrinterTest {

    private final List<String> written = new ArrayList<>();

    private final LogSink sink = new LogSink() {
        @Override
        public void write(String tag, String content, byte level, int sample) {
            written.add(tag + "|" + content + "|" + level + "|" + sample);
        }

        @Override
        public void flush() {
        }
    };

    @Test
    public void routesToTheSinkAndLogcatByLevelAndFilter() {
        LogPrinter printer = new LogPrinter(sink);
        printer.info("t", "m");
        // An info call writes level 4 with sample 101 to the sink, while logcat receives it at
        // WARN.
        assertEquals("t|m|4|101", written.get(0));
        assertEquals(Log.WARN, ShadowLog.getLogsForTag("t").get(0).type);

        // After setLevel(5) and setFilter(-1), warn still reaches the sink but not logcat, and
        // info reaches neither. That leaves two sink writes and one logcat entry.
        printer.setLevel(5);
        printer.setFilter(-1);
        printer.warn("t", "w");
        printer.info("t", "skipped");
        assertEquals(2, written.size());
        assertEquals("t|w|5|101", written.get(1));
        assertEquals(1, ShadowLog.getLogsForTag("t").size());

        // A print with an empty tag writes nothing to the sink.
        printer.print("", "m", true, (byte) 5);
        assertTrue(written.size() == 2);
    }
}
