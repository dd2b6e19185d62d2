/*
 * Returns the file path of the installed APK for the current application, looked up through the
 * package manager from the shared context.
 */
package device.probe;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

final class ApkPathProvider extends HandlerRegistry.Handler {

    public ApkPathProvider() {
    }

    @Override
    public final Object handleDefault(long callMode, String action, Object extra) throws PackageManager.NameNotFoundException {
        Context context = AppContextHolder.getInstance().getContext();
        ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
        String sourceDir = appInfo.sourceDir;
        // Falls back to publicSourceDir when sourceDir is null; a missing package surfaces as
        // NameNotFoundException to the caller.
        return sourceDir == null ? appInfo.publicSourceDir : sourceDir;
    }
}
