/*
 * Unchecked exception for OAID failures, built from a message or a wrapped cause.
 */
package device.oaid;

public final class OaidException extends RuntimeException {

    public OaidException(String message) {
        super(message);
    }

    public OaidException(Throwable cause) {
        super(cause);
    }
}
