package app.state;

/**
 * Something whose drawable state changes are passed on.
 */
public interface StateHost {
    interface StateListener {
        boolean onStateChange(int[] state);
    }
}
