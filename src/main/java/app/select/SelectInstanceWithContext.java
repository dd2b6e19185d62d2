package app.select;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.e1_2;

/**
 * getContext is redeclared so both parent interfaces resolve to one CoroutineContext method.
 */
public interface SelectInstanceWithContext extends SelectInstance, e1_2 {
    @Override
    CoroutineContext getContext();
}
