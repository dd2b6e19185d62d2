/*
 * Detects the device vendor. isHonorDevice checks Build.BRAND and Build.MANUFACTURER for an
 * "honor" prefix in any letter case. isEmuiDevice reads the EMUI version system property by
 * reflection and treats any non-empty value as an EMUI device.
 */
package device.vendor;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class DeviceVendorUtil {

    private static final String KEY_EMUI_VERSION_CODE = "ro.build.version.emui";
    public static final int DEFAULT_VALUE = 0;

    static {
        new AtomicBoolean(false);
    }


    /**
     * 判断是否是荣耀手机
     */
    public static boolean isHonorDevice() {
        String brand = Build.BRAND;
        // Matches in any letter case, so a brand of "HONOR" or "Honor" returns true.
        if (!TextUtils.isEmpty(brand) && brand.toLowerCase().startsWith("honor")) {
            return true;
        }

        String manufacturer = Build.MANUFACTURER;
        if (!TextUtils.isEmpty(manufacturer) && manufacturer.toLowerCase().startsWith("honor")) {
            return true;
        }

        if ("HONOR".equalsIgnoreCase(manufacturer)) {
            return true;
        }

        return false;
    }


    /**
     * 是否是EMUI手机<br/>
     * 手机型号中的品牌可能是HUAWEI也可能是HONOR，所以必须判断emui（华为荣耀通用），所以用是否存在emui属性值来判断是不是华为/荣耀手机
     */
    public static boolean isEmuiDevice() {
        try {
            // SystemProperties is reached by reflection. Any failure to find or invoke get is
            // swallowed, and the method then returns false.
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method get = cls.getDeclaredMethod("get", String.class);
            String emuiVer = (String) get.invoke(cls, KEY_EMUI_VERSION_CODE);
            if (!TextUtils.isEmpty(emuiVer)) {
               return true;
            }
        } catch (Exception ignored) {
            ignored.getMessage();
        }
        return false;
    }


}
