/*
 * Fetches the identifier by invoking the "getOAID" method on a vendor content provider and reading
 * the returned bundle. isSupported checks only the OS level and never probes the provider, so
 * getOaid returns null when no provider client can be acquired.
 */
package oaid.provider;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.text.TextUtils;

import device.oaid.OaidProvider;

public final class NubiaOaidProvider implements OaidProvider {
    @Override public IdResult getOaid(Context context) {
        Uri uri = Uri.parse("content://cn.nubia.identity/identity");

        try {
            ContentProviderClient client = context
                .getContentResolver().acquireContentProviderClient(uri);
            if (client == null) return null;

            BaseBundle extras;
            try {
                extras = client.call("getOAID", null, null);
            } finally {
                // Closed in a finally right after the call, so the client is released even if call
                // throws, before the bundle is read.
                client.close();
            }
            if (extras == null) return null;
            // A missing code defaults to -1, so only an explicit 0 yields an IdResult; any other
            // code leads to null.
            int code = extras.getInt("code", -1);
            if (code == 0) {
                IdResult idResult = new IdResult();
                idResult.id = extras.getString("id");
                return idResult;
            } else {
                String err = extras.getString("message");
                if (!TextUtils.isEmpty(err)) {}
            }
        } catch (Exception e) {
            e.getMessage();
        }
        return null;
    }

    @Override public boolean isSupported(Context context) {
        return Build.VERSION.SDK_INT > 28; // only supported on Android 10 or later
    }
}
