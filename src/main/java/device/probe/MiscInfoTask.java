/*
 * Handler that returns MiscInfoReader.read() regardless of its arguments.
 */
package device.probe;

final class MiscInfoTask extends HandlerRegistry.Handler {
    public MiscInfoTask() {}

    @Override
    public final Object handleDefault(long pid, String className, Object extra) {
        return MiscInfoReader.read();
    }
}
