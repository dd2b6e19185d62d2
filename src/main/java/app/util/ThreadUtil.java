/*
 * Shares thread pools and a main-thread Handler. runOnMainThread runs the task inline when already
 * on the main thread and posts it otherwise; runInBackground queues to a single-worker pool.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class ThreadUtil {
    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * At least 5 threads, e.g. 4 CPUs give 5 and 8 give 8; core equals max, so networkExecutor
     * keeps a fixed pool and rejects tasks once 128 are queued.
     */
    public static final int CORE_POOL_SIZE = Math.max(CPU_COUNT, 5);
    public static final ThreadPoolExecutor networkExecutor = new ThreadPoolExecutor(
            CORE_POOL_SIZE, CORE_POOL_SIZE, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(128));
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * With an unbounded queue the pool never grows past its one core thread, so background tasks
     * run one at a time in submission order.
     */
    public static final ThreadPoolExecutor backgroundExecutor = new ThreadPoolExecutor(
            1, 2, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());

    static {
        backgroundExecutor.allowCoreThreadTimeOut(false);
    }

    public static void runOnMainThread(Runnable runnable) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public static void runInBackground(Runnable runnable) {
        backgroundExecutor.execute(runnable);
    }

}
