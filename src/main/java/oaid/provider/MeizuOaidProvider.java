/*
 * Reads the advertising identifier from a vendor content provider. providerCheck resolves the
 * provider's authority through PackageManager and is reached only from isSupported. getOaid
 * queries the provider directly and does not consult the check itself.
 */
package oaid.provider;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

import device.vendor.LazyValue;
import device.oaid.OaidProvider;

public final class MeizuOaidProvider implements OaidProvider {
    /**
     * A missing PackageManager, an unresolved authority or any exception all yield false.
     */
    public LazyValue providerCheck = new LazyValue() {
        @Override
        public Object create(Object... args) {
            try {
                Context context = (Context) args[0];
                PackageManager pm = context.getPackageManager();
                if (pm != null) {
                    return pm.resolveContentProvider("com.meizu.flyme.openidsdk", 0) != null;
                }
            } catch (Exception ignored) {
            }
            return false;
        }
    };

    @Override public IdResult getOaid(Context context) {
        Cursor cursor = null;
        Uri uri = Uri.parse("content://com.meizu.flyme.openidsdk/");
        ContentResolver resolver = context.getContentResolver();
        try {
            // The key "oaid" goes in as the single selection argument, with no projection,
            // selection or sort order.
            cursor = resolver.query(uri, null, null,
                new String[]{"oaid"}, null);
            // A null cursor gives a null result, while an open cursor without a "value" column
            // gives an IdResult whose id is null.
            if (cursor == null) return null;
            IdResult idRet = new IdResult();
            String oaid = null;
            if (!cursor.isClosed()) {
                cursor.moveToFirst();
                int index = cursor.getColumnIndex("value");
                if (index >= 0) {
                    oaid = cursor.getString(index);
                }
            }
            idRet.id = oaid;
            return idRet;
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            // Closes the cursor on every path, including the early return and after a caught
            // Throwable, which then falls through to return null.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    @Override public boolean isSupported(Context context) {
        if (context == null) return false;
        return (boolean) providerCheck.getOrInit(context);
    }
}
