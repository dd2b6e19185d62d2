/*
 * Returns a new random version 4 UUID string on each call, ignoring all arguments.
 */
package device.probe;

import java.util.UUID;

final class UuidGenerator extends HandlerRegistry.Handler {

    public UuidGenerator() {
    }

    @Override
    public final Object handleDefault(long callMode, String action, Object extra) {
        return UUID.randomUUID().toString();
    }
}
