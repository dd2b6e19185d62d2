/*
 * Selection contract: a coroutine context, registration of disposable handles, a trySelect attempt
 * for each clause object and result, and onSelected.
 */
package app.select;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.DisposableHandle;

public interface SelectInstance {
    CoroutineContext getContext();

    void registerOn(DisposableHandle handle);

    boolean trySelect(Object clauseObject, Object result);

    void onSelected(Object result);
}
