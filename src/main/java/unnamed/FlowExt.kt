package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

// The flow and coroutine calls of the screens in their compiled form: a block or action is a
// suspend lambda object invoked with (value, continuation); a trailing mask stands for the
// defaulted arguments.

/** Launches [block] in [scope], as `scope.launch(context, start) { block() }`. */
fun launchCoroutine(scope: CoroutineScope, context: CoroutineContext?, start: CoroutineStart?, block: Any, mask: Int): Job =
    CoroutineLauncher.launch(scope, context, start, block, mask)

/** Collects [flow] in [scope], as `flow.launchIn(scope)`. */
fun launchInScope(flow: Flow<*>, scope: CoroutineScope): Job = flow.launchIn(scope)

/** The lifecycle scope of [owner] (a fragment or activity). */
fun lifecycleScopeOf(owner: LifecycleOwner): CoroutineScope = owner.lifecycleScope

/** The coroutine scope of [viewModel], cancelled when it is cleared. */
fun viewModelScopeOf(viewModel: ViewModel): CoroutineScope = viewModel.viewModelScope

/** [flow] with [action] run on each value before it is passed on, as `flow.onEach(action)`. */
@Suppress("FunctionName", "UNCHECKED_CAST")
fun <T> OnEachFlow(flow: Flow<T>, action: Any, mask: Int): Flow<T> = flow.onEach { value ->
    suspendCoroutineUninterceptedOrReturn<Any?> { cont ->
        (action as Function2<T, Continuation<Any?>, Any?>).invoke(value, cont)
    }
}

/** The read-only view of [flow], as `flow.asStateFlow()`. */
@Suppress("FunctionName")
fun <T> StateFlowView(flow: MutableStateFlow<T>): StateFlow<T> = flow.asStateFlow()

/** The read-only view of [flow], as `flow.asSharedFlow()`. */
@Suppress("FunctionName")
fun <T> SharedFlowView(flow: MutableSharedFlow<T>): SharedFlow<T> = flow.asSharedFlow()
