/*
 * Handler that returns one of several strings depending on whether the active network carries a
 * VPN transport. It gets the ConnectivityManager from the application context, reads the active
 * network's capabilities, and picks one string for VPN and another otherwise.
 */
package device.probe;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

final class NetworkTypeProvider extends HandlerRegistry.Handler {
    public NetworkTypeProvider() {}

    @Override
    public final Object handleDefault(long pid, String className, Object extra) {
        try {
            ConnectivityManager cm = (ConnectivityManager) AppContextHolder.getInstance().getContext().getSystemService((String) com.volcengine.mobsecBiz.matrix.pgla.a(0x1000001, 0, 0L, "", new byte[]{}));
            Network activeNetwork = cm.getActiveNetwork();
            NetworkCapabilities caps = cm.getNetworkCapabilities(activeNetwork);
            boolean isVpn = caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
            return (String) (isVpn
                    ? com.volcengine.mobsecBiz.matrix.pgla.a(0x1000001, 0, 0L, "", new byte[]{})
                    : com.volcengine.mobsecBiz.matrix.pgla.a(0x1000001, 0, 0L, "", new byte[]{}));
        } catch (Throwable ignored) {
            // Any failure lands here and returns a third string. One example is having no active
            // network: getNetworkCapabilities then returns null and hasTransport throws.
            return (String) com.volcengine.mobsecBiz.matrix.pgla.a(0x1000001, 0, 0L, "", new byte[]{});
        }
    }
}
