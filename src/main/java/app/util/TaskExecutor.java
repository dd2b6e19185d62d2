/*
 * Holds one process-wide ScheduledThreadPoolExecutor, created eagerly when the class loads, and
 * schedules tasks on it. A delay of zero or less runs the task as soon as a pool thread is free.
 */
package app.util;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * One shared pool for background tasks; execute takes a delay in milliseconds.
 */
public final class TaskExecutor {

    private static final TaskExecutor INSTANCE = new TaskExecutor();

    private final ScheduledThreadPoolExecutor pool = new ScheduledThreadPoolExecutor(ThreadUtil.CORE_POOL_SIZE);

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public static void execute(Runnable task, long delay) {
        // The static call goes through INSTANCE, so it uses the same pool that getExecutor and
        // getThreadPool both return.
        INSTANCE.pool.schedule(task, delay, TimeUnit.MILLISECONDS);
    }

    public ScheduledThreadPoolExecutor getExecutor() {
        return pool;
    }

    public ScheduledThreadPoolExecutor getThreadPool() {
        return pool;
    }
}
