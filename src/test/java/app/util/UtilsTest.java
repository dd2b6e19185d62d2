/*
 * Small checks on the util helpers: null-tolerant list and string emptiness, error-code grouping,
 * the server time offset, dispatch to the main thread, and proxy detection from system properties.
 * Tests that change static fields or system properties put them back at the end.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void listAndStringEmptiness() {
        // null counts as empty with size 0, while a single space is not empty for StringUtil.
        assertTrue(ListUtil.isEmpty(null));
        assertEquals(0, ListUtil.size(null));
        assertTrue(ListUtil.isNotEmpty(Arrays.asList(1)));
        assertTrue(StringUtil.isEmpty(""));
        assertTrue(StringUtil.isNotEmpty(" "));
    }

    @Test
    public void errorCodesGroupByTheirFirstFourDigits() {
        // Codes group by their first four digits: 1067, 1002 and 1073 map to 1, 2 and 3, while 999
        // has too few digits and maps to 0.
        assertEquals(1, ErrorCodeUtil.getCodeType(10671234));
        assertEquals(2, ErrorCodeUtil.getCodeType(1002));
        assertEquals(3, ErrorCodeUtil.getCodeType(107399));
        assertEquals(0, ErrorCodeUtil.getCodeType(999));
    }

    @Test
    public void serverTimeSubtractsTheOffset() {
        // The offset is subtracted, so 60 000 ms puts server time a minute behind the device
        // clock, checked within one second.
        ServerTimeUtil.serverTimeOffset = 60000;
        long expected = System.currentTimeMillis() - 60000;
        assertTrue(Math.abs(ServerTimeUtil.getCurrentServerTimeMillis() - expected) < 1000);
        ServerTimeUtil.serverTimeOffset = 0;
    }

    @Test
    public void mainThreadWorkRunsInlineOrIsPosted() throws Exception {
        List<Thread> ran = new ArrayList<>();
        // Called from the main thread, the runnable runs inline, so ran is filled before the call
        // returns.
        ThreadUtil.runOnMainThread(() -> ran.add(Thread.currentThread()));
        assertSame(Looper.getMainLooper().getThread(), ran.get(0));

        CountDownLatch done = new CountDownLatch(1);
        // From a background thread the runnable is posted to the main looper, so the loop idles
        // the looper until it runs, for about a second at most.
        ThreadUtil.runInBackground(() -> ThreadUtil.runOnMainThread(done::countDown));
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < 50 && done.getCount() > 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.await(0, TimeUnit.MILLISECONDS));
    }

    @Test
    public void proxyNeedsHostAndPort() {
        // Detection needs both the host and the port property; clearing the port alone turns it
        // off.
        System.setProperty("http.proxyHost", "h");
        System.setProperty("http.proxyPort", "8080");
        assertTrue(ProxyUtil.isProxyEnabled(RuntimeEnvironment.getApplication()));
        System.clearProperty("http.proxyPort");
        assertFalse(ProxyUtil.isProxyEnabled(RuntimeEnvironment.getApplication()));
        System.clearProperty("http.proxyHost");
    }
}
