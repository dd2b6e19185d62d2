/*
 * Checks that DebugLog's switch silences logging under the DLog tag when off, and logs each call
 * once when on, whether given an object or a format with arguments. The switch is static, so it is
 * turned back on after each test.
 */
package app.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DebugLogTest {

    @After
    public void restore() {
        DebugLog.setEnabled(true);
    }

    @Test
    public void switchOffSilencesAndSwitchOnLogsOnce() {
        DebugLog.setEnabled(false);
        assertFalse(DebugLog.isEnabled());
        DebugLog.logObject("quiet");
        assertTrue(ShadowLog.getLogsForTag("DLog").isEmpty());

        DebugLog.setEnabled(true);
        // Turning it on twice still gives one log line per call.
        DebugLog.setEnabled(true);
        // Plain text holding a lone percent sign is logged as it is.
        DebugLog.logObject("100%");
        DebugLog.logFormatted("n=%d", 5);
        assertEquals(2, ShadowLog.getLogsForTag("DLog").size());
        assertTrue(ShadowLog.getLogsForTag("DLog").get(0).msg.startsWith("100%"));
        assertTrue(ShadowLog.getLogsForTag("DLog").get(1).msg.startsWith("n=5"));
    }
}
