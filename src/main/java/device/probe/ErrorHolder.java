/*
 * Process-wide holder of a single Throwable, created lazily with double-checked locking.
 */
package device.probe;

public final class ErrorHolder {

    /**
     * volatile lets the unlocked first check in getInstance see a fully constructed object.
     */
    public static volatile ErrorHolder instance = null;

    public Throwable error = null;

    private ErrorHolder() {
    }

    public static ErrorHolder getInstance() {
        if (instance == null) {
            synchronized (ErrorHolder.class) {
                if (instance == null) {
                    instance = new ErrorHolder();
                }
            }
        }
        return instance;
    }

    /**
     * Reads the field under the instance's own lock.
     */
    public final synchronized Throwable getError() {
        return error;
    }
}
