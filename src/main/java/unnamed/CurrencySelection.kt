package unnamed

import androidx.core.os.bundleOf
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.whenStarted
import com.selvarel.price.domain.models.CurrencyItem
import com.selvarel.price.presentation.fragments.selectCurrency.SelectCurrencyFragment
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** What the base-currency picker hands back: the picked currency. */
typealias CurrencySelection = CurrencyItem

object LifecycleBlocks {
    /** Runs [block] once [owner] is at least started, pausing it while the owner is stopped. */
    @Suppress("DEPRECATION")
    suspend fun runWhenActive(owner: LifecycleOwner, block: suspend (CoroutineScope) -> Unit) {
        owner.lifecycle.whenStarted { block(this) }
    }
}

/** Returns [selection] under "save_currency" (as "selected_currency") and closes the picker. */
class CurrencySelectionBlock(
    val selection: CurrencySelection,
    completion: Continuation<*>?,
    val fragment: SelectCurrencyFragment,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.parentFragmentManager.setFragmentResult("save_currency", bundleOf("selected_currency" to selection))
        fragment.dismiss()
    }
}

/** Loads every stored currency into the picker once. */
class CurrencyListLoader(val viewModel: CurrencyListViewModel, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.currencies.value = viewModel.roomUseCase.loadCurrencies()
    }
}
