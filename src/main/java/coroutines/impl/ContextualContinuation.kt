/*
 * Continuation base that holds a coroutine context, taken from the completion's context by
 * default. It caches the interceptor-wrapped form of itself until releaseIntercepted hands that
 * form back to the interceptor.
 */
package coroutines.impl

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

public abstract class ContextualContinuation internal constructor(
    _completion: Continuation<Any?>?,
    private val _context: CoroutineContext?
) : CompletionBase(_completion) {
    public constructor(_completion: Continuation<Any?>?) : this(_completion, _completion?.context)

    @Transient
    private var intercepted: Continuation<Any?>? = null

    /**
     * Throws when the stored context is null, for example when the one-argument constructor is
     * given a null completion.
     */
    public override val context: CoroutineContext
        get() = _context!!

    /**
     * Computed once and cached. If the context has no interceptor, or the interceptor returns
     * null, the continuation itself is used.
     */
    public fun intercepted(): Continuation<Any?> {
        var cont = intercepted
        if (cont == null) {
            cont = this
            val interceptor = context[ContinuationInterceptor.Key] as ContinuationInterceptor?
            if (interceptor != null) {
                cont = interceptor.interceptContinuation(this) ?: cont
            }
            intercepted = cont
        }
        return cont
    }

    /**
     * Only a wrapper distinct from this is returned to the interceptor. Afterwards the cache holds
     * CompletedContinuation, so later intercepted() calls return that object rather than
     * intercepting again.
     */
    public override fun releaseIntercepted() {
        val cont = intercepted
        if (cont != null && cont !== this) {
            context[ContinuationInterceptor.Key]!!.releaseInterceptedContinuation(cont)
        }
        // Mark the intercepted continuation as released
        intercepted = CompletedContinuation
    }

}
