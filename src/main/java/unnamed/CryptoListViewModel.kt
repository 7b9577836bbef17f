/*
 * Holds the coin list screen state as MutableStateFlows derived from items and selectedSymbols.
 * Construction launches two coroutines in the view model's scope: CurrenciesLoader on
 * DispatcherProvider.dispatcher with an exception handler, and UpdateTimesLoader on IoDispatcher.
 * refreshItems recomputes the item flows and the picked count from the current list and selection,
 * so it has to run again after either one changes.
 */
package unnamed

import kotlinx.coroutines.CoroutineExceptionHandler
import com.selvarel.price.domain.models.CryptoItem
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.MutableStateFlow

class CryptoListViewModel(
    val roomUseCase: WidgetRoomDataSource,
    val analyticsUseCase: AnalyticsUseCase
) : BaseViewModel() {

    var updateJob: CryptoCurrencySelectMode? = null
    /**
     * A null map and an empty map mean different things in refreshItems: null shows every item
     * inactive, while an empty map leaves cryptoItemsFlow empty.
     */
    var selectedSymbols: ConcurrentHashMap<String, String>? = null
    val items = ArrayList<CryptoItem>()
    val cryptoItemsFlow = MutableStateFlow(emptyList<CryptoItem>())
    val filteredItemsFlow = MutableStateFlow(emptyList<CryptoItem>())
    val sortedItemsFlow = MutableStateFlow(emptyList<CryptoItem>())
    val loadingFlow = MutableStateFlow(false)
    val selectedFlow = MutableStateFlow<Pair<Int, String>?>(null)
    val searchQueryFlow = MutableStateFlow("")

    init {
        // The lazy is read at once, so the handler is built here and joined to the first launch's
        // context.
        val handlerLazy = lazy(IndexedLambda(9, this))
        val handler = handlerLazy.value as CoroutineExceptionHandler
        CoroutineLauncher.launch(
            ViewModelKtx.scope(this),
            DispatcherProvider.dispatcher + handler,
            null,
            CurrenciesLoader(this, null),
            2
        )
        CoroutineLauncher.launch(ViewModelKtx.scope(this), IoDispatcher.instance, null, UpdateTimesLoader(this, null), 2)
    }

    fun refreshItems() {
        val selected = selectedSymbols
        val currentItems = items

        // With items BTC, ETH and default and a selection holding only BTC, cryptoItemsFlow gets
        // BTC and default, both active, and filteredItemsFlow gets all three with only BTC active.
        if (selected == null) {
            cryptoItemsFlow.value = currentItems.map { it.copy(isActive = false) }
        } else if (selected.isEmpty()) {
            cryptoItemsFlow.value = emptyList<CryptoItem>()
        } else {
            cryptoItemsFlow.value =
                currentItems
                    .filter { selected.containsKey(it.symbol) || it.symbol == "default" }
                    .map { it.copy(isActive = true) }

        }

        // filteredItemsFlow always keeps every item and only flags the picked ones, unlike
        // cryptoItemsFlow, which drops unpicked items.
        filteredItemsFlow.value = (if (selected == null) {
            currentItems.map { it.copy(isActive = false) }
        } else {
            currentItems.map { it.copy(isActive = selected.containsKey(it.symbol)) }
        })
        // The picked count, as a number and as the text the screen shows.
        val count = selected?.size ?: 0
        selectedFlow.value = count to count.toString()
    }

    /** The search field's text; populateMap publishes the coins that match it. */
    fun filterCryptos(query: String) {
        searchQueryFlow.value = query
    }
}
