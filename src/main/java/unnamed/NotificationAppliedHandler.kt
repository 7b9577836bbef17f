package unnamed

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selvarel.price.domain.models.CryptoItem
import com.selvarel.price.domain.models.CurrencyItem
import com.selvarel.price.domain.models.NotificationItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * The notifications screen: the coins and base currency being chosen (prefilled from the saved
 * notification), and applying them (NotificationAppliedAction).
 */
class NotificationAppliedHandler(
    val context: Context,
    val notificationRepository: WidgetRoomDataSource,
    val analytics: AnalyticsUseCase,
    val firstTimeTracker: AppPrefs,
) : ViewModel() {

    val currencyState = MutableStateFlow<CurrencyItem?>(null)
    val cryptoState = MutableStateFlow<List<CryptoItem>?>(null)

    /** True once the notification has been applied. */
    val notificationApplied = MutableStateFlow(false)
    val uiState: MutableStateFlow<Boolean> get() = notificationApplied

    /** The id of the saved notification row; 0 until one exists, so saving adds a row. */
    private var savedId = 0

    /** The notification the current choices make. */
    val notification: NotificationItem
        get() = NotificationItem(savedId, cryptoState.value.orEmpty(), currencyState.value ?: CurrencyItem())

    /** Where the choices are kept. */
    inner class Selection {
        fun setBaseCurrency(currency: CurrencyItem) {
            currencyState.value = currency
        }

        fun setCryptoList(cryptos: List<CryptoItem>) {
            cryptoState.value = cryptos
        }
    }

    val currencySettings = Selection()
    val dataStore: Selection get() = currencySettings

    init {
        viewModelScope.launch {
            val saved = notificationRepository.loadNotifications().firstOrNull()
            if (saved != null) {
                savedId = saved.id
                if (currencyState.value == null) currencyState.value = saved.baseCurrency
                if (cryptoState.value == null) cryptoState.value = saved.cryptoList
            } else if (currencyState.value == null) {
                currencyState.value = CurrencyItem()
            }
        }
    }

    fun onCurrencySelected(currency: CurrencyItem?) {
        currency?.let { currencySettings.setBaseCurrency(it) }
    }

    fun onCryptoSelected(cryptos: List<CryptoItem>) {
        currencySettings.setCryptoList(cryptos)
    }

    /** A coin swiped away in the list: drops the coin at [position] when its name is [name]. */
    fun onCryptoDeleted(name: String, position: Int) {
        val cryptos = cryptoState.value.orEmpty().toMutableList()
        if (position in cryptos.indices && cryptos[position].name == name) {
            cryptos.removeAt(position)
            cryptoState.value = cryptos
        }
    }

    /** Picks up the saved row's id again after the base currency changed. */
    suspend fun getCurrencyReminders() {
        loadSavedId()
    }

    /** Picks up the saved row's id again after the coins changed. */
    suspend fun getCoinReminders() {
        loadSavedId()
    }

    private suspend fun loadSavedId() {
        notificationRepository.loadNotifications().firstOrNull()?.let { savedId = it.id }
    }

    /** Saves the notification, logs v2_NotificationApplied and flags it applied. */
    suspend fun saveNotifications() {
        loadSavedId()
        NotificationAppliedAction(this).invoke(viewModelScope)
    }
}
