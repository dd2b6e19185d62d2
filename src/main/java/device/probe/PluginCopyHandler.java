/*
 * Asks PluginBootstrap to copy assets named by the action and extra, returning a fixed string on
 * success and null otherwise.
 */
package device.probe;

import static com.volcengine.mobsecBiz.matrix.pgla.a;

final class PluginCopyHandler extends HandlerRegistry.Handler {

    public PluginCopyHandler() {
    }

    @Override
    public final Object handleDefault(long callMode, String action, Object extra) {
        boolean success = false;
        try {
            // A null extra throws NullPointerException at toString, which the catch turns into a
            // null result.
            success = PluginBootstrap.copyAssets(AppContextHolder.getInstance().getContext(), action, extra.toString());
        } catch (Throwable ignored) {
            a(16777217, 0, 0L, "", new byte[]{});
        }
        return success ? (String) a(16777217, 0, 0L, "", new byte[]{}) : null;
    }
}
