/*
 * Singleton that watches the device's displays after startMonitoring is called once. That call
 * starts a WorkerThread, which starts a HandlerThread, fetches the DisplayManager, and writes
 * multi-display details into DisplayInfo. It then registers a DisplayChangeListener whose
 * callbacks run on the HandlerThread's looper. The constructor prefers the application context and
 * falls back to a reflectively obtained Application. finalize unregisters the listener and stops
 * the thread.
 */
package device.probe;

import android.app.Application;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.Display;

import com.byazt.thread.WorkerThread;

import java.lang.reflect.Method;

public final class DisplayMonitor {

    public Context context;
    public DisplayManager displayManager;
    public DisplayChangeListener listener;
    public final HandlerThread handlerThread;
    public boolean started = false;

    public static DisplayMonitor instance;

    public DisplayMonitor(Context context) {
        Context appContext = context.getApplicationContext();
        this.context = appContext;

        // If getApplication fails, the plain application context is kept rather than null.
        if (!(appContext instanceof Application)) {
            Context fakeContext = getApplication();
            this.context = (fakeContext == null) ? this.context : fakeContext;
        }

        handlerThread = new HandlerThread((String) com.volcengine.mobsecBiz.matrix.pgla.a(
                16777217, 0, 0L, "",
                new byte[]{}
        ));
    }

    /**
     * The class lock makes creation happen once; a context passed after the first call is ignored.
     */
    public static DisplayMonitor getInstance(Context context) {
        synchronized (DisplayMonitor.class) {
            if (instance == null) {
                instance = new DisplayMonitor(context);
            }
            return instance;
        }
    }

    @Override
    public final void finalize() throws Throwable {
        synchronized (this) {
            try {
                if (displayManager != null && listener != null) {
                    displayManager.unregisterDisplayListener(listener);
                }
            } catch (Throwable ignored) {}

            if (handlerThread != null) {
                try {
                    handlerThread.quitSafely();
                } catch (Throwable ignored) {}
            }
        }
        super.finalize();
    }

    public final synchronized void startMonitoring() {
        // started is set before the worker runs, so a failed start is never retried and
        // handlerThread.start() is reached at most once.
        if (started) return;
        started = true;

        new WorkerThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (context == null) return;

                    handlerThread.start();
                    // getLooper blocks until the freshly started thread has prepared its looper.
                    Handler handler = new Handler(handlerThread.getLooper());
                    displayManager = (DisplayManager) context.getApplicationContext()
                            .getSystemService((String) com.volcengine.mobsecBiz.matrix.pgla.a(
                                    16777217, 0, 0L, "",
                                    new byte[]{}
                            ));

                    // Returning here leaves handlerThread running with no listener registered.
                    if (displayManager == null) return;

                    Display[] displays = displayManager.getDisplays();
                    int count = displays.length;

                    // Only record details when more than one display is present.
                    if (count > 1) {
                        DisplayInfo displayInfo = DisplayInfo.getInstance();
                        String models = DisplayInfo.buildDisplayNames(displays);
                        String ids = DisplayInfo.buildDisplayIds(displays);

                        displayInfo.setDisplayCount(count);
                        displayInfo.markHasDisplays();
                        if (!TextUtils.isEmpty(models)) {
                            displayInfo.setModelInfo(models);
                        }
                        if (!TextUtils.isEmpty(ids)) {
                            displayInfo.setExtraInfo(ids);
                        }
                    }

                    // Stored in the field so finalize can unregister it later.
                    listener = new DisplayChangeListener(displayManager);
                    displayManager.registerDisplayListener(listener, handler);

                } catch (Throwable ignored) {}
            }
        }, "").start();
    }

    // Obtains the Application reflectively when the given context is not one.
    public static Application getApplication() {
        Application application = null;
        try {
            Class<?> activityThreadClass = Class.forName((String) com.volcengine.mobsecBiz.matrix.pgla.a(
                    16777217, 0, 0L, "",
                    new byte[]{}
            ));
            Method getApplicationMethod = activityThreadClass.getMethod((String) com.volcengine.mobsecBiz.matrix.pgla.a(
                    16777217, 0, 0L, "",
                    new byte[]{}
            ));
            // invoke(null) calls the looked-up method as a static method; any failure leaves null.
            application = (Application) getApplicationMethod.invoke(null); // 直接获取返回值
        } catch (Throwable ignored) {}
        return application;
    }
}
