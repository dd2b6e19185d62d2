/*
 * Lambda base like AbstractLambda but built on ContextualContinuation, so it also carries a
 * context. toString gives the reflective lambda text only when there is no completion.
 */
package coroutines.impl

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

public abstract class ContinuationLambda internal constructor(
    public override val arity: Int,
    completion: Continuation<Any?>?
) : ContextualContinuation(completion), FunctionBase<Any?> {
    public constructor(arity: Int) : this(arity, null)

    public override fun toString(): String {
        return if (completion == null)
            Reflection.renderLambdaToString(this)
        else
            super.toString()
    }
}
