/*
 * Base class for lambdas built on LambdaCompletionBase that report their arity. toString gives the
 * reflective lambda text when no completion is set and otherwise defers to the parent.
 */
package coroutines.impl

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

public abstract class AbstractLambda internal constructor(
    public override val arity: Int,
    completion: Continuation<Any?>?
) : LambdaCompletionBase(completion ), FunctionBase<Any?> {
    public constructor(arity: Int) : this(arity, null)

    public override fun toString(): String {
        return if (completion == null)
            Reflection.renderLambdaToString(this)
        else
            super.toString()
    }
}
