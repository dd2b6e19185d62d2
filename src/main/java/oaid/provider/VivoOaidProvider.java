/*
 * Reads the identifier from a vendor content provider, with support decided by a system property.
 * identifierSupportCheck is static, so every instance shares it, and its create ignores arguments.
 * isSupported accordingly calls getOrInit with none, while getOaid queries the provider without
 * consulting the check.
 */
package oaid.provider;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemProperties;

import device.vendor.LazyValue;
import device.oaid.OaidProvider;

public final class VivoOaidProvider implements OaidProvider {
    public static final LazyValue identifierSupportCheck = new LazyValue() {
        @Override
        public Object create(Object... args) {
            // Only the exact value "1" counts as supported; an unset property reads as the "0"
            // default, and a failed read also keeps "0", both giving false.
            String val = getSystemProperty("persist.sys.identifierid.supported", "0");
            return "1".equals(val);
        }
    };

    public static String getSystemProperty(String key, String defValue) {
        try {
            // SystemProperties is a hidden platform API, so the call is guarded and any Throwable
            // returns the caller's default unchanged.
            defValue = SystemProperties.get(key, defValue);
        } catch (Throwable ignored) {
        }
        return defValue;
    }

    /**
     * Always returns a non-null IdResult; its id stays null when the query returns no cursor or no
     * rows, or throws.
     */
    @Override public IdResult getOaid(Context context) {
        IdResult result = new IdResult();

        Uri uri = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID");
        String oaid = null;
        if (uri != null) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, null, null, null, null);
                // Only the first row is read, since moveToNext on a fresh cursor moves to row 0.
                if (cursor != null && cursor.moveToNext()) {
                    oaid = cursor.getString(cursor.getColumnIndex("value"));
                }
            } catch (Exception e) {
                e.getMessage();
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
            }
        }
        result.id = oaid;
        return result;
    }

    @Override public boolean isSupported(Context context) {
        return (boolean) identifierSupportCheck.getOrInit();
    }
}
