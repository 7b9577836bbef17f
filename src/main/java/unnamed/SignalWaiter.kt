package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal class SignalWaiter : Awaitable {
    var signaled = false
    var pending: Continuation<Unit>? = null

    // Parks the caller; once resumed, wakes the caller that was parked before it.
    suspend fun await() {
        // A signaled waiter never parks.
        if (signaled) {
            return
        }

        val latch = pending
        suspendCoroutine<Unit> { done ->
            pending = done
        }
        // Wakes the earlier waiter only after this one resumes, so wake-ups chain from newest to
        // oldest.
        latch?.resume(Unit)
    }
}
