// Stand-in for the HeyTap push SDK's statistic upload to the device's push service: it keeps what it is
// given (no service here) and answers whether there was anything to send.
package report;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public abstract class StatUploader {
    public static final List<Object> uploaded = new ArrayList<>();

    public static boolean upload(Context context, List<?> stats) {
        if (context == null || stats == null || stats.isEmpty()) {
            return false;
        }
        uploaded.addAll(stats);
        return true;
    }
}
