package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

/** A view model's own scope, under the names the code calls it by. */
object ViewModelScopes {
    @JvmStatic
    fun of(viewModel: ViewModel): CoroutineScope = viewModel.viewModelScope

    @JvmStatic
    fun scopeOf(viewModel: ViewModel): CoroutineScope = viewModel.viewModelScope
}

object ViewModelKtx {
    @JvmStatic
    fun scope(viewModel: ViewModel): CoroutineScope = viewModel.viewModelScope
}

/** The shared background dispatcher. */
interface DispatcherProvider {
    companion object {
        @JvmField
        val dispatcher: CoroutineDispatcher = Dispatchers.Default

        @JvmField
        val shared: CoroutineDispatcher = Dispatchers.Default
    }
}

object IoDispatcher {
    @JvmField
    val instance: CoroutineDispatcher = Dispatchers.IO
}

object CoroutineContexts {
    /** Work that must stay off the main thread. */
    @JvmField
    val background: CoroutineContext = Dispatchers.IO
}
