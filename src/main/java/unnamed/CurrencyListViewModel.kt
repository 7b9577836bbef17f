package unnamed

import com.selvarel.price.domain.models.CurrencyItem
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The base-currency picker's state: every stored currency, loaded once, and the currency that is
 * picked (seeded with the caller's current one).
 */
class CurrencyListViewModel(
    val roomUseCase: WidgetRoomDataSource
) : BaseViewModel() {

    val currencies = MutableStateFlow(emptyList<CurrencyItem>())
    var selectedCurrency: CurrencyItem? = null

    init {
        CoroutineLauncher.launch(ViewModelKtx.scope(this), IoDispatcher.instance, null, CurrencyListLoader(this, null), 2)
    }
}
