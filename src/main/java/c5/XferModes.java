package c5;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;

import java.util.Locale;

/**
 * Transfer modes by their PorterDuff name, in any case ("src_in", "DST_OUT"); null for none or an
 * unknown name.
 */
public class XferModes {
    public static Xfermode fromName(String name) {
        try {
            return name == null ? null : new PorterDuffXfermode(PorterDuff.Mode.valueOf(name.toUpperCase(Locale.US)));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
