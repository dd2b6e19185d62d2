/*
 * Routes opcodes 0x30001 to 0x30003 to abstract data methods after a permission check, unpacking
 * an Object array payload into their arguments. Subclasses supply sendData, queryData and
 * fetchData. Because dispatch is final, any other opcode goes to the base handleDefault, which
 * returns null unless a subclass overrides it. Two static helpers close streams and swallow any
 * IOException.
 */
package device.probe;

import android.content.pm.PackageManager;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.json.JSONException;

/**
 * Handler for the data opcodes 0x30001 to 0x30003.  Dispatch only
 * proceeds when the permission check passes; each opcode unpacks its
 * payload array and calls one of the abstract methods.
 */
public abstract class DataChannel extends HandlerRegistry.Handler {

    /**
     * Handles opcode 0x30003.
     */
    public abstract Object[] fetchData(
        String resource,
        String first,
        String second);

    /**
     * Handles opcode 0x30002.
     */
    public abstract Object[] queryData(
        String resource,
        String first,
        String second);

    /**
     * Handles opcode 0x30001.
     */
    public abstract Object[] sendData(
        String resource,
        byte[] bytes,
        String first,
        String second);

    /**
     * Final so subclasses cannot skip the permission gate; flag is only passed on to the base
     * dispatch, which ignores it.
     */
    @Override
    public final Object dispatch(
            int opcode,
            int flag,
            long time,
            String resource,
            Object payload)
            throws PackageManager.NameNotFoundException,
            IOException,
            ClassNotFoundException,
            JSONException {
        // When the check fails, every opcode, known or not, returns null without touching the
        // payload.
        if (!PermissionHelper.hasPermissions(
                (String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[] {}))) {
            return null;
        }
        switch (opcode) {
            case 0x30001: {
                // The payload must be an Object array whose slots match the casts, for example
                // {byte[], String, String} for 0x30001. A wrong shape raises ClassCastException or
                // ArrayIndexOutOfBoundsException, which HandlerRegistry.invoke wraps in a
                // RuntimeException.
                Object[] params = (Object[]) payload;
                return sendData(resource, (byte[]) params[0], (String) params[1], (String) params[2]);
            }
            case 0x30002: {
                Object[] params = (Object[]) payload;
                return queryData(resource, (String) params[0], (String) params[1]);
            }
            case 0x30003: {
                Object[] params = (Object[]) payload;
                return fetchData(resource, (String) params[0], (String) params[1]);
            }
            default:
                return super.dispatch(opcode, flag, time, resource, payload);
        }
    }

    /**
     * Silently close a DataOutputStream.  Never throws.
     */
    public static void closeOutputStream(DataOutputStream output) {
        if (output != null) {
            try {
                output.close();
            } catch (IOException e) {
                // The call's result is discarded and the exception is not rethrown, so this can
                // sit in a finally block.
                com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[] {});
            }
        }
    }

    /**
     * Silently close a BufferedInputStream.  Never throws.
     */
    public static void closeInputStream(BufferedInputStream input) {
        // Same null guard and swallowing as closeOutputStream.
        if (input != null) {
            try {
                input.close();
            } catch (IOException e) {
                com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[] {});
            }
        }
    }
}
