/*
 * Combines SelectInstance with a coroutines Waiter and re-declares the context accessor.
 */
package app.select;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.Waiter;

public interface SelectInstanceWithContext extends SelectInstance, Waiter {
    @Override
    CoroutineContext getContext();
}
