/*
 * Writes any object's toString at info level under the OAID tag when enabled, printing <null> for
 * null.
 */
package device.oaid;

import android.util.Log;

public abstract class OaidLogger {

    public static boolean enabled = false;

    public static void log(Object o) {
        if (!enabled) {
            return;
        }
        if (o == null) {
            o = "<null>";
        }
        Log.i("OAID", o.toString());
    }
}
