package unnamed

import kotlinx.coroutines.flow.asStateFlow
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.viewModelScope
import com.selvarel.price.domain.models.CurrencyItem
import com.selvarel.price.domain.models.UpdateTimeItem
import com.selvarel.price.domain.models.banners.AdvertisementBanner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

class SettingsViewModel(
    val roomUseCase: WidgetRoomDataSource,
    val storageUseCase: StorageUseCase,
    val androidUseCase: Navigator,
    val prefsUseCase: AppPrefs,
    val analyticsUseCase: AnalyticsUseCase,
    riskWarningUseCase : CurrencyRepository

) : BaseViewModel() {
    val _settingsElements = MutableStateFlow(Constants.SETTINGS_ELEMENTS)
    val settingsElements = _settingsElements.asStateFlow()

    val _updateTimeItem = MutableStateFlow(UpdateTimeItem())

    val _navigationEvents = MutableStateFlow<Any?>(null)

    val _isNewUI = MutableStateFlow(false)

    val riskWarning: Flow<String>

    /** The update interval the screen shows (set by UpdateTimeInitLambda). */
    val updateFrequency: MutableStateFlow<UpdateTimeItem> get() = _updateTimeItem

    /** The intervals on offer; UpdateTimeInitLambda falls back to the second. */
    val updateTimeProvider = UpdateTimeRepository(UpdateTimeOptions())

    /** The base currency ("defaultCurrencyName"), loaded by loadCurrency and changed by setBaseCurrency. */
    val baseCurrencyFlow = MutableStateFlow(CurrencyDefaults.FALLBACK)
    val baseCurrency = baseCurrencyFlow.asStateFlow()

    /** On while the stored theme is dark. */
    val darkTheme = MutableStateFlow(false)

    /** The partner banner; none is shown while null. */
    val advertisementBanner = MutableStateFlow<AdvertisementBanner?>(null)

    /** The app version line at the bottom of the screen. */
    val versionText = MutableStateFlow("")



    init {
        val store = riskWarningUseCase.source as RiskWarningStore
        // The stored risk warning, "" when none; a failing read gives "".
        riskWarning = store.data.catch { emit("") }

        // All four jobs run on the default dispatcher and are cancelled together with
        // viewModelScope.
        viewModelScope.launch(Dispatchers.Default, block = SettingsUpdateTimeJob(this, null))
        viewModelScope.launch(Dispatchers.Default, block = SettingsNavigationJob(this, null))
        viewModelScope.launch(Dispatchers.Default, block = SettingsScreenJob(this, null))
        viewModelScope.launch(Dispatchers.Default, block = SettingsUiModeJob(this, null))
    }

    fun trackElementClick(element: SettingsElement) {
        val params = mapOf(
            "element" to element.name
        )
        // The event name is fixed. Only the element's name varies between clicks.
        val event = AnalyticsEvent("v2_SettingsElementsClicked", params, 13)
        analyticsUseCase.logEvent(event)
    }

    /** Stores the theme (dark or light), applies it to the app at once and logs the click. */
    fun setDarkTheme(enabled: Boolean) {
        val mode = if (enabled) StartupService.ThemeMode.DARK else StartupService.ThemeMode.LIGHT
        prefsUseCase.prefsRepository.prefs.edit().putInt(StartupService.THEME_MODE_KEY, mode.ordinal).apply()
        darkTheme.value = enabled
        AppCompatDelegate.setDefaultNightMode(
            if (enabled) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO
        )
        trackElementClick(SettingsElement.DarkTheme)
    }
}
