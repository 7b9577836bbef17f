package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.selvarel.price.presentation.fragments.setupWidget.SetupWidgetFragment
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/*
 * The set-up screen's collections that run while its view is at least started
 * (repeatOnLifecycle): started again after each stop.
 */

/** Runs [collector] while this owner is started. */
suspend fun LifecycleOwner.collectFlow(collector: LoadWidgetsCoroutine) {
    repeatOnLifecycle(Lifecycle.State.STARTED) { collector() }
}

/** Runs [block] while [owner] is started. */
suspend fun runOnLifecycle(owner: LifecycleOwner, block: suspend CoroutineScope.() -> Unit) {
    owner.repeatOnLifecycle(Lifecycle.State.STARTED, block)
}

/** Runs [block] while [owner] is started. */
suspend fun runWithLifecycle(owner: LifecycleOwner, block: suspend CoroutineScope.() -> Unit) {
    owner.repeatOnLifecycle(Lifecycle.State.STARTED, block)
}

/** The background list's collection (observeSetupWidget). */
class SetupWidgetObserver(val fragment: SetupWidgetFragment, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.observeSetupWidget()
    }
}

/** The preview's collection of the chart data (collectSetupWidgetState). */
class SetupWidgetStateCollector(val fragment: SetupWidgetFragment, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.collectSetupWidgetState()
    }
}
