/*
 * Looks up a string through a content provider query and hands it to a
 * VendorIdRouter.ResultListener. queryProvider first asks PackageManager about a package and
 * ignores the outcome. It then queries a URI with one selection argument and passes
 * readFirstString's result, possibly null, to the listener. The cursor is closed in finally
 * whether the query or the callback fails or not.
 */
package device.probe;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public final class ProviderQuery {
    public final Context context;

    public ProviderQuery(Context context) {
        this.context = context;
    }

    public final void queryProvider(VendorIdRouter.ResultListener listener) {
        try {
            this.context.getPackageManager().getPackageInfo(
                    (String) com.volcengine.mobsecBiz.matrix.pgla.a(0x1000001, 0, 0L, "", new byte[]{}),
                    0
            );
        } catch (Exception ignored) {
        }

        Uri contentUri = Uri.parse((String) com.volcengine.mobsecBiz.matrix.pgla.a(0x1000001, 0, 0L, "", new byte[]{}));
        ContentResolver resolver = this.context.getContentResolver();

        Cursor cursor = null;
        try {
            cursor = resolver.query(
                    contentUri, null, null,
                    new String[]{ (String) com.volcengine.mobsecBiz.matrix.pgla.a(0x1000001, 0, 0L, "", new byte[]{}) }, null
            );

            // A null cursor from the resolver still reaches the listener, as a null value.
            String value = readFirstString(cursor);

            // Exceptions thrown by the listener itself are swallowed by the catch below.
            if (listener != null) {
                listener.onIdReceived(value);
            }
        } catch (Throwable ignored) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns null for a null or closed cursor. Otherwise it returns the named string column of
     * the first row, or null when that column is absent.
     */
    public static String readFirstString(Cursor cursor) {
        if (cursor == null || cursor.isClosed()) {
            return null;
        }
        // On an empty cursor with the column present, getString throws. queryProvider catches
        // that, so the listener is not called.
        cursor.moveToFirst();
        String result = null;

        int idx = cursor.getColumnIndex((String) com.volcengine.mobsecBiz.matrix.pgla.a(0x1000001, 0, 0L, "", new byte[]{}));
        if (idx >= 0) {
            result = cursor.getString(idx);
        }

        idx = cursor.getColumnIndex((String) com.volcengine.mobsecBiz.matrix.pgla.a(0x1000001, 0, 0L, "", new byte[]{}));
        // These int and long reads do not change the returned value.
        if (idx > 0) {
            cursor.getInt(idx);
        }

        idx = cursor.getColumnIndex((String) com.volcengine.mobsecBiz.matrix.pgla.a(0x1000001, 0, 0L, "", new byte[]{}));
        if (idx > 0) {
            cursor.getLong(idx);
        }
        return result;
    }
}
