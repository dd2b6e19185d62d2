/*
 * Reads one string from a content provider. It calls a provider method through a
 * ContentProviderClient and unpacks the returned Bundle. The URI, method name and Bundle keys all
 * come from pgla.a calls. A status entry of 0 selects the value entry. Any other status, or any
 * exception along the way, leaves the result null.
 */
package device.probe;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

public final class ProviderBundleReader {
    public final Context context;

    public ProviderBundleReader(Context context) {
        this.context = context;
    }

    public final String queryProviderString() {
        String value = null;

        Uri contentUri = Uri.parse((String) com.volcengine.mobsecBiz.matrix.pgla.a(0x1000001, 0, 0L, "", new byte[]{}));

        try {
            ContentResolver resolver = this.context.getContentResolver();
            // acquireContentProviderClient returns null when no provider matches. The
            // NullPointerException that follows is caught below, and the method returns null.
            ContentProviderClient client = resolver.acquireContentProviderClient(contentUri);
            Bundle reply;
            try {
                reply = client.call((String) com.volcengine.mobsecBiz.matrix.pgla.a(0x1000001, 0, 0L, "", new byte[]{}), null, null);
            } finally {
                client.close();
            }

            // A missing status key defaults to -1 and takes the non-zero branch, so value stays
            // null.
            int status = reply.getInt((String) com.volcengine.mobsecBiz.matrix.pgla.a(0x1000001, 0, 0L, "", new byte[]{}), -1);
            if (status == 0) {
                value = reply.getString((String) com.volcengine.mobsecBiz.matrix.pgla.a(0x1000001, 0, 0L, "", new byte[]{}));
            } else {
                reply.getString((String) com.volcengine.mobsecBiz.matrix.pgla.a(0x1000001, 0, 0L, "", new byte[]{}));
            }
        } catch (Exception ignored) {
        }

        return value;
    }
}
