package coroutines.impl

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/**
 * A suspend-function frame: resuming it runs invokeSuspend and hands the outcome to completion,
 * unless the step suspended again.
 */
public abstract class CompletionBase(public val completion: Continuation<Any?>?) : Continuation<Any?> {

    protected abstract fun invokeSuspend(result: Result<Any?>): Any?

    protected open fun releaseIntercepted() {
    }

    public override fun resumeWith(result: Result<Any?>) {
        val outcome = try {
            val value = invokeSuspend(result)
            if (value === COROUTINE_SUSPENDED) return
            Result.success(value)
        } catch (e: Throwable) {
            Result.failure(e)
        }
        releaseIntercepted()
        completion!!.resumeWith(outcome)
    }
}

/**
 * A frame of a restricted suspend lambda: it runs with no context of its own.
 */
public abstract class LambdaCompletionBase(completion: Continuation<Any?>?) : CompletionBase(completion) {
    public override val context: CoroutineContext
        get() = EmptyCoroutineContext
}

/**
 * Marks an intercepted continuation that was already released.
 */
internal object CompletedContinuation : Continuation<Any?> {
    override val context: CoroutineContext
        get() = error("This continuation is already complete")

    override fun resumeWith(result: Result<Any?>) {
        error("This continuation is already complete")
    }
}
