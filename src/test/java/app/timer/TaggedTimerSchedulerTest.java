/*
 * Checks TaggedTimerScheduler's per-tag scheduling. Calling schedule runs the action once at once
 * and plans the next run, using the same tag again replaces the old plan, and after shutdown a new
 * task is held until resume.
 */
package app.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class TaggedTimerSchedulerTest {

    @Test
    public void scheduleBeforeResumeRunsOnceAndSetsTheNextRun() {
        TaggedTimerScheduler scheduler = new TaggedTimerScheduler();
        AtomicInteger first = new AtomicInteger();
        AtomicInteger second = new AtomicInteger();

        // An interval of 1 yields a next run between 59 and 60 seconds away.
        scheduler.schedule("t", 1, false, first::incrementAndGet);
        ScheduledTask task = scheduler.tasks.get("t");
        assertEquals(1, first.get());
        long delay = task.future.getDelay(TimeUnit.MILLISECONDS);
        assertTrue(String.valueOf(delay), delay > 59000 && delay <= 60000);

        // Scheduling the same tag again clears the old task's future and runs the new action at
        // once.
        scheduler.schedule("t", 1, false, second::incrementAndGet);
        assertTrue(task.future == null);
        assertEquals(1, second.get());

        // After shutdown the executor is null, so "u" is stored without running; resume gives it a
        // future and its first run, taking the counter to 2.
        scheduler.shutdown();
        assertNull(scheduler.executor);
        scheduler.schedule("u", 1, false, first::incrementAndGet);
        assertEquals(1, first.get());
        scheduler.resume();
        assertNotNull(scheduler.tasks.get("u").future);
        assertEquals(2, first.get());
        scheduler.shutdown();
    }
}
