/*
 * Holds process-wide static device values and a cached IMEI lookup, plus per-instance identifier
 * fields with accessors. getImei reads the device ID only when given a context, when no IMEI is
 * cached yet, and when READ_PHONE_STATE is granted to this process; any exception is passed to
 * LogUtil.alwaysError.
 */
package app.util3;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import org.json.JSONArray;

/**
 * Static device helpers, and the device bean sent to the dispense service (its instance fields).
 */
public class DeviceInfo {

    /**
     * Cache for getImei; it starts empty, so the first call with a context attempts the lookup.
     */
    public static String imei = "";
    public static String osVersion;
    public static String deviceModel;
    public static String channel;
    public static String appVersion;
    public static String fallback = "";
    public static JSONArray cachedArray;

    private String androidId;
    private String oaid;
    private String os;
    private String product;
    private String userId;
    private String pkgChannel;

    public String getAndroidId() {
        return androidId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPkgChannel() {
        return pkgChannel;
    }

    public void setPkgChannel(String pkgChannel) {
        this.pkgChannel = pkgChannel;
    }

    /**
     * Maps both null and empty input to an empty string; any other string is returned unchanged.
     */
    public static String returnNonNullString(String str) {
        return TextUtils.isEmpty(str) ? "" : str;
    }

    public static String getImei(Context context) {
        // The lookup is retried on each call with a context until a non-empty value is cached; a
        // null context returns the field as is, which can be null if getDeviceId returned null.
        if (context != null && TextUtils.isEmpty(imei)) {
            try {
                // Checked against this process's pid and uid; without the permission imei stays
                // unchanged.
                if (context.checkPermission(Manifest.permission.READ_PHONE_STATE, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED) {
                    imei = ((TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                }
            } catch (Exception e) {
                // Reported only when LogUtil.alwaysErrorEnabled is set; the method then returns
                // whatever is cached.
                LogUtil.alwaysError("SystemUtils", "getImei exception:" + e.toString());
            }
            return returnNonNullString(imei);
        }
        return imei;
    }
}
