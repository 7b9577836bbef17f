package unnamed

import com.selvarel.price.domain.models.CryptoItem
import java.util.concurrent.ConcurrentHashMap

class CryptoListViewModel(
    val roomUseCase: WidgetRoomDataSource,
    val analyticsUseCase: AnalyticsUseCase
) : BaseViewModel() {

    var updateJob: JobHolder? = null
    var selectedSymbols: ConcurrentHashMap<String, String>? = null
    val items = ArrayList<CryptoItem>()
    val cryptoItemsFlow: q54 = r54.a(emptyList<CryptoItem>())
    val filteredItemsFlow: q54 = r54.a(emptyList<CryptoItem>())
    val sortedItemsFlow: q54 = r54.a(emptyList<CryptoItem>())
    val loadingFlow: q54 = r54.a(false)
    val selectedFlow: q54 = r54.a(null)
    val searchQueryFlow: q54 = r54.a("")

    init {
        val handlerLazy = lazy(IndexedLambda(9, this))
        val handler = handlerLazy.value as CoroutineHandler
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

        // Null means no filter: every item is shown and none is marked selected.
        if (selected == null) {
            cryptoItemsFlow.i(currentItems.map { it.copy(selected = false) })
        } else if (selected.isEmpty()) {
            cryptoItemsFlow.i(emptyList<CryptoItem>())
        } else {
            cryptoItemsFlow.i(
                currentItems
                    .filter { selected.containsKey(it.symbol) || it.symbol == "default" }
                    .map { it.copy(selected = true) }
            )
        }

        // This flow always gets every item, flagged by whether its symbol is selected; an empty
        // map flags none.
        filteredItemsFlow.j(null, if (selected == null) {
            currentItems.map { it.copy(selected = false) }
        } else {
            currentItems.map { it.copy(selected = selected.containsKey(it.symbol)) }
        })
    }
}
