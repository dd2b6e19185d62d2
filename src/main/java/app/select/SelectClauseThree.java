/*
 * Clause type that re-declares the Trigger accessors and narrows the function accessors to
 * Kotlin's Function3.
 */
package app.select;

import kotlin.jvm.functions.Function3;

public interface SelectClauseThree extends Trigger {
    @Override
    Function3 getRegFunc();

    @Override
    Function3 getProcessResFunc();

    @Override
    Function3 getOnCancellationConstructor();

    @Override
    Object getClauseObject();
}
