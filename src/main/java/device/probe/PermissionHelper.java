/*
 * Checks a comma-separated permission list, and returns true only if every entry is granted.
 */
package device.probe;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * Whether the app holds every permission of a comma-separated list.
 */
final class PermissionHelper {

    public static boolean hasPermissions(String permissions) {
        Context context = AppContextHolder.getInstance().getContext();
        // Returns false when there is no context or the list is empty.
        if (context == null || TextUtils.isEmpty(permissions)) {
            return false;
        }
        // Entries are trimmed, so "a, b" checks "a" and "b".
        for (String permission : permissions.split(",")) {
            if (context.checkCallingOrSelfPermission(permission.trim()) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
