package unnamed

import kotlin.coroutines.Continuation

// Starts the block on the first resume and hands back the result on the second.
class CoroutineRunner(
    completion: Continuation<Any?>,
    val receiver: Continuation<*>,
    val block: Function2<Any?, Any?, Any?>,
) : RestrictedContinuationImpl(completion) {
    var label = 0

    override fun invokeSuspend(result: Any?): Any? {
        return when (label) {
            0 -> {
                // The label advances before the block runs, so the next resume returns its result
                // through label 1, and any further resume throws.
                label = 1
                throwOnFailure(result)
                block.invoke(receiver, this)
            }

            1 -> {
                label = 2
                throwOnFailure(result)
                result
            }

            else -> throw IllegalStateException("This coroutine had already completed")
        }
    }
}
