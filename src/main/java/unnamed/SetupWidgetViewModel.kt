package unnamed

import android.content.Context
import android.os.Parcelable
import androidx.lifecycle.ViewModel
import com.selvarel.price.domain.models.CryptoChartsItem
import com.selvarel.price.domain.models.CryptoItem
import com.selvarel.price.domain.models.CurrencyItem
import com.selvarel.price.domain.models.UpdateTimeItem
import com.selvarel.price.domain.models.WidgetBackItem
import com.selvarel.price.domain.models.widgets.PaddingsFeature
import com.selvarel.price.domain.models.widgets.WidgetItem
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import androidx.lifecycle.viewModelScope

/**
 * State of the widget set-up screen: the widget being set up ([widgetItem], also read as [widget]),
 * the chart data its preview draws, and the flows SetupWidgetFragment's collectors hand to
 * SetupWidgetCallback (by kind: 0 preview size, 1 padding, 2 padding feature, 3 row id to pin,
 * 4 widget added or edited, 5 transparency on/off, 6 update time, 8 coins, 9 base currency,
 * 10 chart data).
 */
class SetupWidgetViewModel(
    val roomUseCase: WidgetRoomDataSource,
    val analytics: AnalyticsUseCase,
    val featureFlags: AppPrefs,
    val storageUseCase: StorageUseCase,
    val context: Context,
) : ViewModel() {

    var widgetItem = WidgetItem()
    val widget: WidgetItem get() = widgetItem

    /** Set by SetupWidgetFragment before LoadWidgetJob runs; confirmWidget updates or creates by it. */
    var isEditMode = false

    val exceptionHandler = CoroutineExceptionHandler { _, e -> e.printStackTrace() }

    val widgetsData = MutableStateFlow<List<CryptoChartsItem>>(emptyList())
    val uiState: MutableStateFlow<List<CryptoChartsItem>> get() = widgetsData

    val selectedCurrency = MutableStateFlow<CurrencyItem?>(null)
    val baseCurrency: MutableStateFlow<CurrencyItem?> get() = selectedCurrency
    val selectedCryptos = MutableStateFlow<List<CryptoItem>>(emptyList())
    val updateTime = MutableStateFlow<UpdateTimeItem?>(null)

    val previewSize = MutableSharedFlow<Pair<Int, Int>>(extraBufferCapacity = 1)
    val padding = MutableSharedFlow<Int>(extraBufferCapacity = 1)
    val paddingsFeature = MutableSharedFlow<PaddingsFeature>(extraBufferCapacity = 1)
    val hasTransparency = MutableSharedFlow<Boolean?>(extraBufferCapacity = 1)

    /** The id of the row saved for pinning (-1 asks for no pin). */
    val pinRequest = MutableSharedFlow<Long>(extraBufferCapacity = 1)

    /** The widget once the launcher added it (WidgetCreatedReceiver) or once an edit is saved. */
    val widgetAdded = MutableSharedFlow<WidgetItem>(extraBufferCapacity = 1)

    var widgetCounter = 0
    val widgetStateFlow = MutableStateFlow(0)
    val widgetState: MutableStateFlow<Int> get() = widgetStateFlow

    /** The widget backgrounds (WidgetBackgroundLoader), shown by the colour list. */
    val backgroundItems = MutableStateFlow<List<WidgetBackItem>>(emptyList())
    val widgetThemes: MutableStateFlow<List<WidgetBackItem>> get() = backgroundItems

    /** Reloads the chart data of the widget's coins, which redraws the preview. */
    fun onSettingsChanged() {
        viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
            widgetsData.value = roomUseCase.getChartsForTradable(widgetItem)
        }
    }

    /** The coins picked on the select-crypto screen become the widget's coins. */
    fun setCryptocurrencies(list: List<Parcelable>, reload: Boolean) {
        update(list.filterIsInstance<CryptoItem>(), reload)
    }

    /** Stores [items] as the widget's coins (in this order); [reload] also reloads their charts. */
    fun update(items: List<CryptoItem>, reload: Boolean) {
        widgetItem.cryptoList = ArrayList(items)
        selectedCryptos.value = ArrayList(items)
        if (reload) onSettingsChanged()
    }
}
