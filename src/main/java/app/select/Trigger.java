package app.select;

import kotlin.jvm.functions.Function3;

/**
 * A select clause: its object and the functions that register it, process its result and build
 * its cancellation handler.
 */
public interface Trigger {
    Object getClauseObject();

    Function3 getRegFunc();

    Function3 getProcessResFunc();

    Function3 getOnCancellationConstructor();
}
