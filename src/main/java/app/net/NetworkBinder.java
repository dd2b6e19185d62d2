/*
 * Obtains a cellular network with internet capability from ConnectivityManager and hands it to a
 * NetworkListener, where null means failure. The shared instance caches the last granted network
 * and a lost flag, so a repeated request reuses that network while it is still available.
 * Otherwise the previous callback is unregistered and a new request is registered.
 */
package app.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;

import java.lang.reflect.Method;

public class NetworkBinder {

    /**
     * Created on the first getInstance call; volatile so the double-checked lock publishes it
     * fully. Later calls ignore their context.
     */
    public volatile static NetworkBinder instance;
    public ConnectivityManager connectivityManager;
    public Network network;
    public boolean networkLost;
    public ConnectivityManager.NetworkCallback networkCallback;

    public NetworkBinder(Context mContext) {
        try {
            connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static NetworkBinder getInstance(Context context) {
        if (instance == null) {
            synchronized (NetworkBinder.class) {
                if (instance == null) {
                    instance = new NetworkBinder(context);
                }
            }
        }
        return instance;
    }

    public interface NetworkListener {
        void onNetworkReady(Network network);
    }

    /**
     * 检测移动数据是否开启
     *
     * @param connectivityManager ConnectivityManager
     * @return 是否开启
     */
    public static boolean isMobileDataEnabled(ConnectivityManager connectivityManager) {
        try {
            // Reflects on a hidden ConnectivityManager method; false covers both disabled data and
            // any lookup or call failure.
            Method method = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true);
            return (boolean) method.invoke(connectivityManager);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 获取蜂窝网络，并通过监听器返回
     *
     * @param listener 接收网络的监听器，失败时收到 null
     */
    public void requestNetwork(NetworkListener listener) {
        // A null manager means getSystemService failed in the constructor; the listener still gets
        // a null result.
        if (connectivityManager == null) {
            listener.onNetworkReady(null);
            return;
        }
        //已有可用网络时直接返回
        if (network != null && !networkLost) {
            // The cached network is reused only if onLost has not fired and the system still
            // reports it available.
            NetworkInfo info = connectivityManager.getNetworkInfo(network);
            if (info != null && info.isAvailable()) {
                listener.onNetworkReady(network);
                return;
            }
        }
        //注销上一个回调
        if (networkCallback != null) {
            try {
                connectivityManager.unregisterNetworkCallback(networkCallback);
            } catch (Exception e) {
                networkCallback = null;
            }
        }
        NetworkRequest builder = new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR).build();
        networkCallback = new ConnectivityManager.NetworkCallback() {
            /**
             * 网络可用的回调
             *
             * @param network the Network of the satisfying network.
             */
            @Override
            public void onAvailable(Network network) {
                try {
                    // The network is stored before the listener runs; if the listener throws, the
                    // cache is cleared and the listener is called again with null.
                    NetworkBinder.this.network = network;
                    listener.onNetworkReady(network);
                    // Cleared only after the listener returns normally, so a listener that throws
                    // leaves the flag unchanged.
                    networkLost = false;
                } catch (Exception e) {
                    NetworkBinder.this.network = null;
                    listener.onNetworkReady(null);
                }
            }

            /**
             * 网络丢失的回调
             *
             * @param network the Network lost.
             */
            @Override
            public void onLost(Network network) {
                // Only flags the loss; the stale network stays cached but is skipped by the next
                // requestNetwork.
                networkLost = true;
            }
        };
        //尝试请求网络
        try {
            connectivityManager.requestNetwork(builder, networkCallback);
        } catch (Exception e) {
            // Registration failure is reported to the listener as null.
            listener.onNetworkReady(null);
        }
    }
}
