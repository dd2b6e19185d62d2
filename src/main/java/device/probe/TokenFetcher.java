package device.probe;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * TokenFetcher binds to a service of another package and reads a
 * value through a proxy over the returned binder.  The value is
 * passed to the supplied callback.  A blocking queue hands the
 * binder from the connection callback to the waiting caller.
 */
public final class TokenFetcher {

    public final Context context;
    public final LinkedBlockingQueue tokenQueue =
        new LinkedBlockingQueue(1024);

    public ServiceConnection connection =
        new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                try {
                    tokenQueue.put(service);
                } catch (Exception ignored) {
                    // ignore
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // no op
            }

            @Override
            public void onNullBinding(ComponentName name) {
                // wakes the waiting take(); the non-binder item fails the cast and is ignored
                tokenQueue.offer(name);
            }
        };

    public TokenFetcher(Context context) {
        this.context = context;
    }

    /**
     * Fetch the value from the bound service.  After a successful
     * bind the call blocks until the binder arrives, a null
     * binding wakes it or three seconds pass.  The value is
     * delivered to the callback when one is given.  Exceptions are
     * ignored and the service is always unbound afterwards.
     */
    public final void fetchToken(VendorIdRouter.IdCallback callback) {
        // package lookup whose result is not used
        try {
            context.getPackageManager().getPackageInfo(
                (String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[] {}), 0);
        } catch (Exception ignored) {
            // ignore
        }
        Intent bindIntent = new Intent();
        bindIntent.setAction(
            (String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[] {}));
        bindIntent.setComponent(
            new ComponentName(
                (String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[] {}),
                (String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[] {})));
        boolean bound =
            context.bindService(
                bindIntent,
                connection,
                Context.BIND_AUTO_CREATE);
        if (bound) {
            try {
                IBinder binder =
                    (IBinder) tokenQueue.poll(3, TimeUnit.SECONDS);
                ServiceProxy provider =
                    new ServiceProxy(binder);
                String token = provider.readValue();
                if (callback != null) {
                    callback.onIdReceived(token);
                }
            } catch (Exception ignored) {
                // ignore
            } finally {
                context.unbindService(connection);
            }
        } else {
            context.unbindService(connection);
        }
    }
}
