package device.probe;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * ServiceBinder binds to a target service and reads a value through
 * the proxy created when the service connects.  The value is handed
 * to the supplied callback and the connection is unbound afterwards.
 */
public final class ServiceBinder {

    public final Context context;
    public ServiceProxy serviceProxy;
    public final CountDownLatch connected = new CountDownLatch(1);

    public ServiceConnection connection =
        new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                serviceProxy = new ServiceProxy(service);
                connected.countDown();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // no op
            }
        };

    public ServiceBinder(Context context) {
        this.context = context;
    }

    /**
     * Bind to the target service, wait up to three seconds for the
     * connection and, when a proxy is then available, pass the value
     * it returns to the callback.  The connection callback arrives on
     * the main thread, so this must not be called there.  The connection is
     * unbound afterwards, even when the binding is refused.
     */
    public final void requestValue(VendorIdRouter.IdCallback callback) {
        Intent bindIntent = new Intent();
        bindIntent.setClassName(
            (String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[] {}),
            (String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[] {}));
        boolean bound =
            context.bindService(
                bindIntent,
                connection,
                Context.BIND_AUTO_CREATE);
        if (bound) {
            try {
                connected.await(3, TimeUnit.SECONDS);
                ServiceProxy proxy = serviceProxy;
                if (proxy != null) {
                    String value = proxy.readValue();
                    if (callback != null) {
                        callback.onIdReceived(value);
                    }
                }
            } catch (Throwable ignored) {
                // ignore
            } finally {
                context.unbindService(connection);
            }
        } else {
            context.unbindService(connection);
        }
    }
}
