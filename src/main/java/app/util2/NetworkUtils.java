/*
 * Reads device state through the context held by AppContextHolder: Wi-Fi connectivity, active
 * network type and operator, and usable storage. It also captures an activity's window as a
 * bitmap. Each method catches any Throwable and returns a default (false, null or a partial
 * string) instead of throwing. Stack traces are printed only when DebugFlags reports debugging is
 * on.
 */
package app.util2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.View;

import app.log3.DebugFlags;
import device.probe.AppContextHolder;

import java.io.File;
import java.lang.reflect.Method;

public abstract class NetworkUtils {

    /**
     * Only the Wi-Fi network is checked, so a connected mobile network still gives false. If any
     * lookup throws, including a null NetworkInfo for Wi-Fi, the method also returns false.
     */
    public static boolean isNetworkConnected() {
        boolean connected = false;
        try {
            final ConnectivityManager connectivityManager = (ConnectivityManager) AppContextHolder.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                final NetworkInfo.State wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
                if (NetworkInfo.State.CONNECTED == wifi) connected = true;
            }
        } catch (final Throwable e) {
            if (DebugFlags.isDebugEnabled()) e.printStackTrace();
        }
        return connected;
    }

    /**
     * First tries the View's non-public createSnapshot method by reflection, using RGB_565 and
     * arguments -1 and false. If that throws or returns null, it falls back to the drawing cache.
     * The result is null only when both ways fail.
     */
    public static Bitmap captureActivity(final Activity activity) {
        final View view = activity.getWindow().getDecorView().getRootView();
        Bitmap bitmap;
        try {
            final Method createSnapshot = View.class.getDeclaredMethod("createSnapshot", Bitmap.Config.class, Integer.TYPE, Boolean.TYPE);
            createSnapshot.setAccessible(true);
            bitmap = (Bitmap) createSnapshot.invoke(view, Bitmap.Config.RGB_565, -1, Boolean.FALSE);
        } catch (final Throwable e) {
            bitmap = null;
            if (DebugFlags.isDebugEnabled()) e.printStackTrace();
        }
        if (bitmap != null) return bitmap;
        // fall back to the view's drawing cache
        try {
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache(true);
            // The cached image is copied into a new bitmap before the cache is disabled on the
            // next line.
            bitmap = Bitmap.createBitmap(view.getDrawingCache());
            view.setDrawingCacheEnabled(false);
        } catch (final Throwable e) {
            if (DebugFlags.isDebugEnabled()) e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Usable space on the given file's partition, or -1 if the file is null.
     */
    public static long getAvailableStorage(final File f) {
        return f == null ? -1 : f.getUsableSpace();
    }

    public static String getNetworkDescription() {
        // Concatenating with an empty string turns the description into a String even if it were
        // null.
        return "" + describeNetwork(AppContextHolder.getInstance().getContext());
    }

    /**
     * Returns "disconnected" when there is no available, connected active network, and "wifi" for
     * Wi-Fi. Otherwise it returns the operator name, an underscore, and a label chosen from the
     * telephony network type code. If a call throws partway through, whatever was already appended
     * is returned.
     */
    public static String describeNetwork(final Context context) {
        final StringBuilder builder = new StringBuilder();
        try {
            final NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (info == null || !info.isAvailable() || !info.isConnected()) return builder.append("disconnected").toString();
            if (info.getType() == ConnectivityManager.TYPE_WIFI) return builder.append("wifi").toString();
            final TelephonyManager phone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            builder.append(phone.getNetworkOperatorName());
            builder.append('_');
            final int type = phone.getNetworkType();
            // The listed codes fall into three groups, each with its own label. Any other code is
            // written as "unknown:" plus the number, so code 0 produces the operator name, then
            // "_unknown:0".
            switch (type) {
                case 1:
                case 2:
                case 4:
                case 7:
                case 11:
                    builder.append("");
                    break;
                case 3:
                case 5:
                case 6:
                case 8:
                case 9:
                case 10:
                case 12:
                case 14:
                case 15:
                    builder.append("");
                    break;
                case 13:
                    builder.append("");
                    break;
                default:
                    builder.append("unknown:");
                    builder.append(type);
                    break;
            }

        } catch (final Throwable throwable) {
            if (DebugFlags.isDebugEnabled()) throwable.printStackTrace();
        }
        return builder.toString();
    }
}
