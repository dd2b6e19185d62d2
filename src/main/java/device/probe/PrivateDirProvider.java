/*
 * Handler that returns the absolute path of a directory. The directory is built from the value
 * com.byazt.rmy.m_2.v gives for the application context, plus a fixed child name. It is created
 * first if it does not exist.
 */
package device.probe;

import android.content.Context;

import java.io.File;

final class PrivateDirProvider extends HandlerRegistry.Handler {
    public PrivateDirProvider() {}

    @Override
    public final Object handleDefault(long pid, String className, Object extra) {
        Context context = AppContextHolder.getInstance().getContext();
        File dir = new File(
                com.byazt.rmy.m_2.v(context),
                (String) com.volcengine.mobsecBiz.matrix.pgla.a(0x1000001, 0, 0L, "", new byte[]{})
        );
        if (!dir.exists()) {
            // mkdirs also creates any missing parent directories.
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
