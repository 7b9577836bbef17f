/*
 * Builds and starts continuations for plain two-argument functions. createCoroutineUnintercepted
 * defers to create when the function is already a BaseContinuation. Otherwise it wraps the
 * function in a runner, picked by whether the completion's context is empty.
 * startCoroutineUninterceptedOrReturn wraps the completion the same way and calls the function at
 * once.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext

fun createCoroutineUnintercepted(receiver: Continuation<*>, completion: Continuation<*>, function: Function2<*, *, *>): Continuation<*> {
    return if (function is BaseContinuation) {
        function.create(receiver, completion)
    } else {
        val context = completion.context
        // Identity check: only the EmptyCoroutineContext singleton selects the context-free
        // runner.
        if (context === EmptyCoroutineContext) {
            CoroutineRunner(completion, receiver, function)
        } else {
            ContextCoroutineRunner(completion, context, function, receiver)
        }
    }
}

fun Continuation<*>.intercepted(): Continuation<*> =
    (this as? ContinuationCallback)?.intercepted() ?: this

fun startCoroutineUninterceptedOrReturn(function: Function2<*, *, *>, p1: Any?, completion: Continuation<*>): Any? {
    val context = completion.context
    val continuation: BaseContinuation = if (context === EmptyCoroutineContext) {
        CompletionContinuation(completion)
    } else {
        ContextCompletionContinuation(completion, context)
    }
    // The function's own return value is passed back unchanged.
    return (function as Function2<Any?, Any?, Any?>).invoke(p1, continuation)
}
