package result;

/**
 * Java-side form of kotlin.Result: a success is the value itself, a failure is what
 * Failure.create makes.
 */
public final class Result {

    public static final Companion Companion = new Companion();

    public static Object constructor_impl(Object value) {
        return value;
    }

    public static final class Companion {
    }
}
