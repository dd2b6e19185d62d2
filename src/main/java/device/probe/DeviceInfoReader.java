/*
 * Builds three JSON strings: app package details, build identity, and OS version details. On a
 * failure each returns the keys added before it, so the result may be partial or "{}".
 */
package device.probe;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the app's package, the device's build and the system's version as JSON strings.
 */
public final class DeviceInfoReader {

    public static String read(Context context) {
        JSONObject json = new JSONObject();
        try {
            // If the package lookup fails, nothing is added and "{}" comes back.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            json.put("pkg", info.packageName);
            json.put("vn", info.versionName);
            // The long version code, which holds the full version code as a long.
            json.put("vc", info.getLongVersionCode());
            json.put("fit", info.firstInstallTime);
            json.put("lut", info.lastUpdateTime);
        } catch (Exception ignored) {
        }
        return json.toString();
    }

    public static String readDeviceInfo(Context context) {
        JSONObject json = new JSONObject();
        try {
            // In this chain, a JSONException drops the key that failed and all keys after it.
            json.put("brand", Build.BRAND)
                    .put("model", Build.MODEL)
                    .put("manufacturer", Build.MANUFACTURER)
                    .put("device", Build.DEVICE)
                    .put("product", Build.PRODUCT)
                    .put("hardware", Build.HARDWARE);
        } catch (JSONException ignored) {
        }
        return json.toString();
    }

    public static String readSystemInfo(Context context) {
        JSONObject json = new JSONObject();
        try {
            // The SDK level is stored as an int; the kernel version comes from the os.version
            // system property.
            json.put("release", Build.VERSION.RELEASE)
                    .put("sdk", Build.VERSION.SDK_INT)
                    .put("incremental", Build.VERSION.INCREMENTAL)
                    .put("fingerprint", Build.FINGERPRINT)
                    .put("kernel", System.getProperty("os.version"));
        } catch (JSONException ignored) {
        }
        return json.toString();
    }
}
