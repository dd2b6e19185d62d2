package device.probe;

import android.content.pm.PackageManager;
import android.util.SparseArray;

import java.io.IOException;

import org.json.JSONException;

/**
 * HandlerRegistry wires integer opcodes to handler objects.  Each
 * handler is responsible for performing work for a set of related
 * opcodes.  Dispatching happens synchronously and will convert
 * any exception into an unchecked runtime exception.  A handler
 * may override {@link Handler#dispatch} to intercept or augment
 * processing before delegating to the base implementation.
 */
public final class HandlerRegistry {

    public static final SparseArray handlers = new SparseArray();

    /**
     * A handler dispatches messages based on opcode.  Both methods
     * have default implementations.  Handlers may throw checked
     * exceptions which the registry wraps into RuntimeException when
     * invoked from {@link #invoke}.
     */
    public abstract static class Handler {

        /**
         * Default handling for opcodes without special treatment.
         * Returns null.
         */
        public Object handleDefault(
                long timestamp,
                String resource,
                Object payload)
                throws PackageManager.NameNotFoundException,
                IOException,
                ClassNotFoundException,
                JSONException {
            return null;
        }

        public Object dispatch(
                int opcode,
                int flag,
                long timestamp,
                String resource,
                Object payload)
                throws PackageManager.NameNotFoundException,
                IOException,
                ClassNotFoundException,
                JSONException {
            return handleDefault(timestamp, resource, payload);
        }
    }

    /**
     * Register a handler for a particular opcode.  If a handler is
     * already registered for the opcode a RuntimeException is thrown.
     */
    public static void register(int opcode, Handler handler) {
        Handler existing = (Handler) handlers.get(opcode);
        if (existing != null) {
            throw new RuntimeException(
                String.format(
                    (String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[] {}),
                    existing.toString()));
        }
        handlers.put(opcode, handler);
    }

    /**
     * Dispatch a message to the registered handler.  If no handler
     * exists a RuntimeException is thrown.  Any exception thrown
     * by the handler is wrapped into a RuntimeException.
     */
    public static Object invoke(
            int opcode,
            int flag,
            long timestamp,
            String resource,
            Object payload) {
        Handler handler = (Handler) handlers.get(opcode);
        if (handler == null) {
            throw new RuntimeException(
                String.format(
                    (String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[] {}),
                    Integer.valueOf(opcode)));
        }
        try {
            return handler.dispatch(
                opcode,
                flag,
                timestamp,
                resource,
                payload);
        } catch (Throwable t) {
            throw new RuntimeException(t);
        }
    }
}
