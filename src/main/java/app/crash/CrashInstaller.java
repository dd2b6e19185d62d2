/*
 * Contract for starting and stopping crash capture against an Android Context.
 */
package app.crash;

import android.content.Context;

public interface CrashInstaller {
    /**
     * attach 崩溃事件
     */
    void attach(Context context);
    /**
     * detach 崩溃事件
     */
    void detach(Context context);
}
