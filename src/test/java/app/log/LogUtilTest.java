/*
 * Checks that LogUtil writes under the caller's tag prefixed with "_V_", and that
 * errorWithThrowable passes the throwable along to the log entry.
 */
package app.log;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LogUtilTest {

    @Test
    public void everyTagGetsThePrefix() {
        LogUtil.info("Net", "x");
        LogUtil.errorWithThrowable("Net", "y", new IllegalStateException());
        assertEquals("x", ShadowLog.getLogsForTag("_V_Net").get(0).msg);
        assertEquals(IllegalStateException.class, ShadowLog.getLogsForTag("_V_Net").get(1).throwable.getClass());
    }
}
