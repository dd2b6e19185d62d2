/*
 * Handler whose two overrides only forward to PendingResult.BaseHandler, so it behaves exactly
 * like the parent.
 */
package ad.concurrent;

public final class CompatHandler extends PendingResult.BaseHandler {

    @Override
    public boolean handleFailure(final Throwable t) {
        return super.handleFailure(t);
    }

    @Override
    public boolean handleResult(final Object result) {
        return super.handleResult(result);
    }

    /**
     * Returns a new instance on every call; nothing is cached.
     */
    public static CompatHandler create() {
        return new CompatHandler();
    }
}
