/*
 * Hands out the shared Executor kept in ExecutorHolder.INSTANCE through one static accessor.
 */
package ad.concurrent;

import java.util.concurrent.Executor;

public abstract class AdExecutors {

    public static Executor getExecutor() {
        return ExecutorHolder.INSTANCE;
    }
}
