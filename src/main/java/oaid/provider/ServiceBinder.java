package oaid.provider;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Binds to a service, waits for the connection, runs one query, then unbinds.
 */
public final class ServiceBinder {
    public final Context context;
    public final Intent intent;
    public final RemoteServiceAdapter callback;
    public final CountDownLatch latch;

    public ServiceBinder(Context context, Intent intent, RemoteServiceAdapter callback) {
        this.context = context;
        this.intent = intent;
        this.callback = callback;
        // The count is 1, so the first connect, disconnect, binding-died or null-binding
        // callback releases the wait. Once
        // open, the latch stays open, so an instance serves a single fetch.
        this.latch = new CountDownLatch(1);
    }

    public final void unbind(BindingConnection conn) {
        if (conn != null) {
            try {
                this.context.unbindService(conn);
            } catch (Throwable t) {
                t.getMessage();
            }
        }
    }

    /**
     * Blocks until a connection callback counts the latch down, or for three seconds at most. Those
     * callbacks arrive on the main thread, so this must not be called there.
     */
    public Object fetch() {
        BindingConnection conn = null;
        try {
            BindingConnection connection = new BindingConnection(this.latch, this.callback);
            // When binding is refused, the finally block still unbinds to release the connection.
            if (context.bindService(this.intent, connection, Context.BIND_AUTO_CREATE)) {
                this.latch.await(3, TimeUnit.SECONDS);
            } else {
                conn = connection;
                return null;
            }
            // the connection is only unbound once the wait has finished
            conn = connection;
            // result can be null if the service disconnected, the binding died or was null, or
            // toInterface threw. Adapters must
            // accept null.
            return this.callback.queryService(conn.result);
        } catch (Throwable t) {
            t.getMessage();
        } finally {
            this.unbind(conn);
        }
        return null;
    }

    public interface RemoteServiceAdapter {
        Object toInterface(IBinder binder);

        Object queryService(Object service) throws RemoteException;
    }

    public class BindingConnection implements ServiceConnection {
        public final CountDownLatch latch;
        public final RemoteServiceAdapter callback;
        public Object result;

        public BindingConnection(CountDownLatch latch, RemoteServiceAdapter callback) {
            this.latch = latch;
            this.callback = callback;
        }

        @Override public void onBindingDied(ComponentName name) {
            this.latch.countDown();
        }

        @Override public void onNullBinding(ComponentName name) {
            this.latch.countDown();
        }

        @Override public void onServiceConnected(ComponentName name, IBinder binder) {
            Objects.toString(name);
            try {
                this.result = callback.toInterface(binder);
            } catch (Throwable t) {
                t.getMessage();
            } finally {
                try {
                    // Counted down in finally so the waiting fetch is released even when
                    // toInterface throws. result then stays null.
                    latch.countDown();
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        }

        @Override public void onServiceDisconnected(ComponentName name) {
            Objects.toString(name);
            try {
                // A disconnect also releases the waiter, leaving result unchanged.
                this.latch.countDown();
            } catch (Exception e) {
                e.getMessage();
            }
        }
    }
}
