/*
 * Handler that passes its key argument to StateResetter.reset and returns null.
 */
package device.probe;

final class ResetTask extends HandlerRegistry.Handler {
    public ResetTask() {}

    @Override
    public final Object handleDefault(long id, String key, Object payload) {
        StateResetter.reset(key);
        return null;
    }
}
