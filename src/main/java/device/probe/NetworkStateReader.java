/*
 * Reports a Boolean state of the device's active network by fetching a system service and calling
 * one method on it and one on the returned NetworkInfo through reflection. The service and method
 * names are strings produced at run time rather than literals.
 */
package device.probe;

import static com.volcengine.mobsecBiz.matrix.pgla.a;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.lang.reflect.Method;

final class NetworkStateReader extends HandlerRegistry.Handler {

    public NetworkStateReader() {
    }

    // Queries the active network info reflectively; any failure yields false.
    @Override
    public final Object handleDefault(long callMode, String action, Object extra) {
        Context context = AppContextHolder.getInstance().getContext();
        if (context != null) {
            try {
                ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService((String) a(16777217, 0, 0L, "", new byte[]{}));
                // getDeclaredMethod finds only methods declared on the runtime class itself, so a
                // method inherited from a superclass throws NoSuchMethodException, which the catch
                // turns into false.
                Method activeNetworkInfo = connectivity.getClass().getDeclaredMethod((String) a(16777217, 0, 0L, "", new byte[]{}), null);
                activeNetworkInfo.setAccessible(true);
                NetworkInfo networkInfo = (NetworkInfo) activeNetworkInfo.invoke(connectivity, null);
                // No active network gives false.
                if (networkInfo != null) {
                    Method declaredMethod = networkInfo.getClass().getDeclaredMethod((String) a(16777217, 0, 0L, "", new byte[]{}), null);
                    declaredMethod.setAccessible(true);
                    Boolean bool = (Boolean) declaredMethod.invoke(networkInfo, null);
                    // Unboxing throws on a null result, which the catch also turns into false.
                    bool.booleanValue();
                    return bool;
                }
            } catch (Throwable ignored) {
            }
        }
        return Boolean.FALSE;
    }
}
