/*
 * Base for Throwable helpers whose subclasses may override the strategy factory or the
 * suppressed-exception methods. By default those methods call addSuppressed and getSuppressed
 * through reflection, looked up once when ThrowableReflection initializes.
 */
package math

import java.lang.reflect.Method
import strategy.DefaultThrowableStrategy
import strategy.ThrowableStrategy

abstract class ThrowableSupport {
    open fun createStrategy(): ThrowableStrategy {
        return DefaultThrowableStrategy()
    }

    object ThrowableReflection {
        @JvmField
        val addSuppressedMethod: Method?

        @JvmField
        val getSuppressedMethod: Method?

        init {
            val methods = Throwable::class.java.methods
            addSuppressedMethod =
                methods.firstOrNull {
                    it.name == "addSuppressed" &&
                        it.parameterTypes.single() == Throwable::class.java
                }
            getSuppressedMethod =
                methods.firstOrNull {
                    it.name == "getSuppressed"
                }
        }
    }

    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        // If no matching method was found, this call does nothing.
        ThrowableReflection.addSuppressedMethod?.invoke(cause, exception)
    }

    open fun getSuppressed(exception: Throwable): List<Throwable> {
        // A missing method or a null result gives an empty list; otherwise the returned array is
        // wrapped as a List.
        return ThrowableReflection.getSuppressedMethod
            ?.invoke(exception)
            ?.let { it as Array<Throwable> }?.asList() ?: emptyList()
    }
}
