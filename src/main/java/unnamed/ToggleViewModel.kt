package unnamed

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.coroutines.Continuation

/** Holds an on/off switch's state; unnamed/DispatchFunction1 kind 9 sets it in the view model's scope. */
class ToggleViewModel : ViewModel() {
    val enabled = MutableStateFlow(false)
}

/** The suspend block that stores the switch's new state. */
class ToggleCoroutine(
    private val value: Boolean,
    private val viewModel: ToggleViewModel,
    private val completion: Continuation<*>?,
) : (CoroutineScope, Continuation<Unit>) -> Any? {
    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        viewModel.enabled.value = value
        return Unit
    }
}
