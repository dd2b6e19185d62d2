package ad.concurrent;

import java.util.concurrent.locks.LockSupport;

public abstract class ParkUtils {

    /**
     * Parks the current thread, until the specified amount of time has elapsed or unparked by {@link LockSupport#unpark(Thread)}.
     * The duration is capped at 2147483647999999999 nanoseconds.
     *
     * @param duration the amount of time to park, in nanoseconds.
     */
    public static void park(final Object target, final long duration) {
        // Zero or negative durations return immediately. The thread may also wake early, so
        // callers should recheck their condition.
        LockSupport.parkNanos(target, Math.min(duration, 2147483647999999999L));
    }
}
