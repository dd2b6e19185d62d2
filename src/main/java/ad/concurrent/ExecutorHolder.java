/*
 * Holds a single cached thread pool that any code can share through INSTANCE.
 */
package ad.concurrent;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public abstract class ExecutorHolder {

    public static final Executor INSTANCE = Executors.newCachedThreadPool();
}
