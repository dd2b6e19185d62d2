/*
 * Installs CrashHandler with a LogListener, then throws from a thread named "worker". The crash
 * must be recorded once as a TimedRecord before the previous default handler receives the same
 * throwable. The default handler is saved when the test instance is created and put back after
 * each test, so the replacement does not reach other tests.
 */
package app.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.log4.LogListener;
import record.TimedRecord;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    /**
     * Captured before the test swaps in its own handler; restore puts it back.
     */
    private final Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restore() {
        Thread.setDefaultUncaughtExceptionHandler(original);
    }

    @Test
    public void recordsTheCrashThenHandsItOn() throws Exception {
        List<TimedRecord> records = new ArrayList<>();
        List<Throwable> handedOn = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.add(e));
        new CrashHandler(new LogListener() {
            @Override
            public void onAttached(TimedRecord msg) {
                records.add(msg);
                // The hand-off list is still empty while the record is made, which shows that
                // recording comes first.
                assertTrue(handedOn.isEmpty());
            }

            @Override
            public void onDetached(TimedRecord msg) {
            }
        }).install(RuntimeEnvironment.getApplication());

        IllegalStateException boom = new IllegalStateException("boom");
        Thread thread = new Thread(() -> {
            throw boom;
        }, "worker");
        thread.start();
        // join waits until the uncaught exception has passed through both handlers.
        thread.join();

        assertEquals(1, records.size());
        // The record has key "crash_info", the thread name as tag, level 5, and the exception text
        // as payload.
        assertEquals("crash_info", records.get(0).key);
        assertEquals("worker", records.get(0).tag);
        assertEquals(5, records.get(0).level);
        assertTrue(((String) records.get(0).payload).contains("IllegalStateException: boom"));
        assertSame(boom, handedOn.get(0));
    }
}
