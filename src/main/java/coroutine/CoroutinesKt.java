/*
 * Starts or resumes coroutines. The block is created unintercepted with the given continuation as
 * its completion, wrapped by the context's interceptor, and resumed with Unit through
 * resumeCancellableWith. A Throwable raised while creating or dispatching is passed to the
 * continuation as a Failure by resumeWithException. That method then rethrows it unchecked, so the
 * caller sees the error as well.
 */
package coroutine;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.internal.DispatchedContinuationKt;

import result.Failure;
import result.Result;

@SuppressWarnings("all")
public abstract class CoroutinesKt
{
    public static final void startCoroutine(Function1<? super Continuation<? super Unit>, ?> startCoroutine, Continuation continuation)
    {
        try
        {
            Continuation completion = IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(startCoroutine, continuation));
            // Called with no cancellation handler.
            DispatchedContinuationKt.resumeCancellableWith(completion, Result.constructor_impl(Unit.INSTANCE), null);
        }
        catch (Throwable throwable)
        {
            resumeWithException(continuation, throwable);
        }
    }

    public static final <T> void startCoroutineWithReceiver(Function2<? super T, ? super Continuation<? super Unit>, ?> startCoroutineWithReceiver, T receiver, Continuation continuation, Function1 onCancel)
    {
        try
        {
            Continuation completion = IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(startCoroutineWithReceiver, receiver, continuation));
            // onCancel is passed through to the dispatched resume and may be null.
            DispatchedContinuationKt.resumeCancellableWith(completion, Result.constructor_impl(Unit.INSTANCE), onCancel);
        }
        catch (Throwable throwable)
        {
            resumeWithException(continuation, throwable);
        }
    }

    public static void startCoroutineWithReceiverDefault(Function2 block, Object receiver, Continuation continuation, Function1 onCancel, int mask, Object marker)
    {
        // Only bit 4 of mask is checked; when it is set, onCancel counts as omitted and defaults
        // to null.
        if ((mask & 4) != 0)
            onCancel = null;
        startCoroutineWithReceiver(block, receiver, continuation, onCancel);
    }

    public static final void resumeCoroutine(Continuation<? super Unit> resumeCoroutine, Continuation<?> receiver)
    {
        try
        {
            // Unlike the start helpers, this resumes an existing continuation, and failures go to
            // receiver rather than to that continuation.
            Continuation completion = IntrinsicsKt.intercepted(resumeCoroutine);
            DispatchedContinuationKt.resumeCancellableWith(completion, Result.constructor_impl(Unit.INSTANCE), null);
        }
        catch (Throwable throwable)
        {
            resumeWithException(receiver, throwable);
        }
    }

    public static final void resumeWithException(Continuation<?> receiver, Throwable throwable)
    {
        try
        {
            Object constructor_impl = Result.constructor_impl(Failure.create(throwable));
            receiver.resumeWith(constructor_impl);
            // Rethrowing after the resume means the caller also gets the error. The catch also
            // takes anything resumeWith throws and passes it through rethrow, so checked
            // throwables escape without a throws clause.
            throw throwable;
        }
        catch (Throwable throwable2)
        {
            throw rethrow(throwable2);
        }
    }

    /**
     * Rethrows any throwable without declaring it.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        // The cast to T is erased, so nothing is checked at run time and the original object is
        // thrown. The RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
