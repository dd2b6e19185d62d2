/*
 * Holds the processor count and a factory whose create builds a pool with an unlimited maximum and
 * a SynchronousQueue, so tasks never wait in a queue: each goes to an idle thread or starts a new
 * one.
 */
package app.executor;

import device.vendor.LazyValue;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ThreadPools {

    public static final int cpuCount = Runtime.getRuntime().availableProcessors();

    static {
        new AtomicBoolean(false);
    }

    public static final LazyValue executorFactory = new LazyValue() {
        @Override
        public Object create(Object... params) {
            // Core size is half the processor count, cast down: 8 processors give 4 core threads,
            // and 1 processor gives 0. Threads above the core size stop after 30 seconds idle.
            return new ThreadPoolExecutor((int) (cpuCount * 0.5), Integer.MAX_VALUE,
                    30L, TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>());
        }
    };

}
