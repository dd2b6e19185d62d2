package app.log2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.oplus.instant.router.callback.Callback;

import java.util.Map;

/**
 * Hands an instant-app router URL to the app that handles it on this device.
 */
public abstract class RouterDispatcher {

    /**
     * Only finds the handler: the preloading itself is the instant platform's.
     */
    public static boolean dispatchPreload(Context context, String url, Map params, Map options, Map extras,
                                          Map flags, Callback callback) {
        return context.getPackageManager().resolveActivity(viewIntent(url), 0) != null;
    }

    public static boolean dispatchRequest(Context context, String url, Map params, Map options, Map extras,
                                          Map flags, Callback callback) {
        try {
            context.startActivity(viewIntent(url));
            return true;
        } catch (Exception e) {
            Logger.logException("RouterDispatcher", e);
            return false;
        }
    }

    private static Intent viewIntent(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
