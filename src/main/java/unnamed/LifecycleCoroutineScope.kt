/*
 * Ties a coroutine scope to an Android Lifecycle. The scope's Job is cancelled at construction if
 * the lifecycle is already destroyed; otherwise a later state change that finds it destroyed
 * cancels the Job and removes this observer.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

internal class LifecycleCoroutineScope(
    val lifecycle: Lifecycle,
    override val coroutineContext: CoroutineContext
) : LifecycleEventObserver, CoroutineScope {

    init {
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
            coroutineContext[Job]?.cancel()
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // DESTROYED is the lowest Lifecycle.State, so this test passes only once the lifecycle is
        // destroyed.
        if (lifecycle.currentState <= Lifecycle.State.DESTROYED) {
            lifecycle.removeObserver(this)
            coroutineContext[Job]?.cancel()
        }
    }

}
