package result;

import kotlin.ResultKt;

public abstract class Failure {

    /**
     * The failed form of kotlin.Result holding the throwable.
     */
    public static Object create(Throwable exception) {
        return ResultKt.createFailure(exception);
    }
}
