/*
 * Sends a broadcast restricted to the app's own package, with string extras taken from a flat
 * array where even indexes are keys and odd indexes are values.
 */
package device.probe;

import android.content.Context;
import android.content.Intent;

final class BroadcastSender extends HandlerRegistry.Handler {

    public BroadcastSender() {
    }

    // Sends a package-local broadcast; extras are given as key/value pairs.
    @Override
    public final Object handleDefault(long callMode, String action, Object extra) {
        Context context = AppContextHolder.getInstance().getContext();
        String[] pairs = (String[]) extra;
        // The broadcast is silently skipped when the context, action or array is null, or when the
        // array has an odd length such as 3, which would leave a key without a value.
        if (context != null && action != null && pairs != null && pairs.length % 2 == 0) {
            Intent intent = new Intent(action);
            intent.setPackage(context.getPackageName());
            for (int i = 0; i < pairs.length; i += 2) {
                intent.putExtra(pairs[i], pairs[i + 1]);
            }
            context.sendBroadcast(intent);
        }
        return null;
    }
}
