/*
 * Top-level continuation helpers; requireCompletion returns the completion it is given, unchanged.
 */
package coroutines.impl

import kotlin.coroutines.Continuation

public fun requireCompletion(completion: Continuation<*>): Continuation<*> {
    return completion
}

public fun checkFrame(frame: Continuation<*>) {
}

public fun verifyFrame(frame: Continuation<*>) {
}
