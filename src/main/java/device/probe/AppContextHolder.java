package device.probe;

import android.content.Context;

/**
 * AppContextHolder holds a reference to the application Context.
 * Only the application context of an attached context is kept.
 */
public final class AppContextHolder {

    public static final AppContextHolder INSTANCE = new AppContextHolder();

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    public Context context;

    /**
     * Retrieve the cached application context.
     */
    public final Context getContext() {
        return context;
    }

    /**
     * Store the application context of the given context, or null
     * when no context is given.
     */
    public final void attach(Context context) {
        this.context = context != null ? context.getApplicationContext() : null;
    }
}
