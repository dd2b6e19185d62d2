package app.util3;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import org.json.JSONArray;

public abstract class DeviceInfo {

    public static String imei = "";
    public static String osVersion;
    public static String deviceModel;
    public static String channel;
    public static String appVersion;
    public static String fallback = "";
    public static JSONArray cachedArray;

    public static String returnNonNullString(String str) {
        return TextUtils.isEmpty(str) ? "" : str;
    }

    /**
     * Reads the device ID once and keeps it in imei; later calls return the stored value.
     */
    public static String getImei(Context context) {
        if (context != null && TextUtils.isEmpty(imei)) {
            try {
                // Without READ_PHONE_STATE the read is skipped and imei stays empty, so the next
                // call tries again.
                if (context.checkPermission(Manifest.permission.READ_PHONE_STATE, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED) {
                    imei = ((TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                }
            } catch (Exception e) {
                LogUtil.alwaysError("SystemUtils", "getImei exception:" + e.toString());
            }
            return returnNonNullString(imei);
        }
        // A null context returns the stored value unchanged.
        return imei;
    }
}
