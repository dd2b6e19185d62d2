package ad.concurrent;

/**
 * A result that is set once.
 */
public abstract class PendingResult {

    /**
     * The first result or failure wins; later ones are refused with false.
     */
    public abstract static class BaseHandler {
        public Object result;
        public Throwable failure;
        public boolean done;

        public synchronized boolean handleResult(Object result) {
            if (done) {
                return false;
            }
            this.result = result;
            done = true;
            return true;
        }

        public synchronized boolean handleFailure(Throwable t) {
            if (done) {
                return false;
            }
            failure = t;
            done = true;
            return true;
        }
    }
}
