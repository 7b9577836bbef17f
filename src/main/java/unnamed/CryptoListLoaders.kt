package unnamed

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlin.coroutines.Continuation

/** Loads every stored coin into the picker's list once, then republishes the lists. */
class CurrenciesLoader(val viewModel: CryptoListViewModel, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val coins = viewModel.roomUseCase.observeCryptocurrencies().first()
        viewModel.items.clear()
        viewModel.items.addAll(coins)
        viewModel.refreshItems()
    }
}

/** Keeps the search results in step with the query for as long as the view model lives. */
class UpdateTimesLoader(val viewModel: CryptoListViewModel, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.populateMap()
    }
}

/** Lazily built values of the picker's view model; index 9 is the handler its loading runs under. */
class IndexedLambda(val index: Int, val viewModel: CryptoListViewModel) : () -> Any {
    override fun invoke(): Any = when (index) {
        9 -> CoroutineExceptionHandler { _, error ->
            // A failed load leaves the lists as they were.
            error.printStackTrace()
        }
        else -> throw IllegalArgumentException("index $index")
    }
}
