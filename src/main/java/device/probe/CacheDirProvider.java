/*
 * Returns the absolute path of a fixed-named subdirectory under the storage root from
 * StoragePaths, creating it first if it is absent.
 */
package device.probe;

import static com.volcengine.mobsecBiz.matrix.pgla.a;

import android.content.Context;

import com.sdkcore.storage.StoragePaths;

import java.io.File;

final class CacheDirProvider extends HandlerRegistry.Handler {

    public CacheDirProvider() {
    }

    @Override
    public final Object handleDefault(long callMode, String action, Object extra) {
        Context context = AppContextHolder.getInstance().getContext();
        File dir = new File(StoragePaths.rootDir(context),
                (String) a(16777217, 0, 0L, "", new byte[]{}));
        if (!dir.exists()) {
            // The mkdirs result is not checked, so the path is returned even if the directory
            // could not be created.
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
