/*
 * Handler that ignores its arguments and returns the sample report from the AccelerometerSampler
 * instance for the application context held by AppContextHolder.
 */
package device.probe;

import android.content.Context;

final class ConfigValueTask extends HandlerRegistry.Handler {
    public ConfigValueTask() {}

    @Override
    public final Object handleDefault(long pid, String className, Object extra) {
        Context context = AppContextHolder.getInstance().getContext();
        return AccelerometerSampler.getInstance(context).getSampleReport();
    }
}
