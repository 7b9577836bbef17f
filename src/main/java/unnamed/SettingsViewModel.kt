package unnamed

import com.selvarel.price.domain.models.UpdateTimeItem

class SettingsViewModel(
    val roomUseCase: WidgetRoomDataSource,
    val storageUseCase: StorageUseCase,
    val androidUseCase: Navigator,
    val prefsUseCase: AppPrefs,
    val analyticsUseCase: AnalyticsUseCase,
    riskWarningUseCase : CurrencyRepository

) : BaseViewModel() {
    val _settingsElements = MutableStateFlow(Constants.SETTINGS_ELEMENTS)
    val settingsElements = ReadOnlyStateFlow(_settingsElements)

    val _updateTimeItem = MutableStateFlow(UpdateTimeItem())

    val _navigationEvents = MutableStateFlow<Any?>(null)

    val _isNewUI = MutableStateFlow(false)

    val riskWarning: TransformedFlow



    init {
        val store = riskWarningUseCase.source as RiskWarningStore
        val context = store.context
        val storeDelegate = store.dataStoreDelegate
        // The preferences store is created lazily once, guarded by the delegate's lock
        val dataStore = storeDelegate.instance ?: synchronized(storeDelegate.lock) {
            if (storeDelegate.instance == null) {
                val applicationContext = context.applicationContext
                val produceMigrations = storeDelegate.produceMigrations
                storeDelegate.instance = PreferenceStoreFactory.create(
                    produceMigrations.invoke(applicationContext) as List<*>,
                    storeDelegate.scope,
                    ContextProducer(applicationContext, 16, storeDelegate)
                )
            }
            storeDelegate.instance!!
        }
        val data = (dataStore.fileStore as FileStore).getData()
        // riskWarning is assigned before the jobs below start, because they run on another
        // dispatcher.
        riskWarning = TransformedFlow(TransformedFlow(data, 0, store), FlowErrorHandler(3, null, 1))

        // All four jobs run on the default dispatcher and are cancelled together with
        // viewModelScope.
        viewModelScope.launch(WorkDispatchers.DEFAULT, block = SettingsUpdateTimeJob(this, null))
        viewModelScope.launch(WorkDispatchers.DEFAULT, block = SettingsNavigationJob(this, null))
        viewModelScope.launch(WorkDispatchers.DEFAULT, block = SettingsScreenJob(this, null))
        viewModelScope.launch(WorkDispatchers.DEFAULT, block = SettingsUiModeJob(this, null))
    }

    fun trackElementClick(element: SettingsElement) {
        val params = mapOf(
            "element" to element.name
        )
        // The event name is fixed. Only the element's name varies between clicks.
        val event = AnalyticsEvent("v2_SettingsElementsClicked", params, 13)
        analyticsUseCase.logEvent(event)
    }
}
