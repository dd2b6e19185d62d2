package app.oaid;

/**
 * Unchecked, so callers need not declare it; wraps a message or a cause.
 */
public final class OaidException extends RuntimeException {
    /// Initializes a new instance of the <see cref="OaidException"/> class.
    public OaidException(String msg) {
        super(msg);
    }
    /// Initializes a new instance of the <see cref="OaidException"/> class.
    public OaidException(Throwable inner) {
        super(inner);
    }
}
