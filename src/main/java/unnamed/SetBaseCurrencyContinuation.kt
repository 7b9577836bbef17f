/*
 * Changes the base currency from settings. It logs an analytics event, stores the code, updates
 * the flow, then saves the stored coins again with the new currency.
 */
package unnamed

import com.selvarel.price.domain.models.CurrencyItem

suspend fun SettingsViewModel.setBaseCurrency(
    currency: CurrencyItem
) {
    // Choosing the current currency again returns before any event, preference write or save.
    if (baseCurrencyFlow.value == currency) return
    analyticsUseCase.logEvent(
        AnalyticsEvent(
            "v2_BaseCurrencySet",
            mapOf("source" to "Setting", "granted" to currency.code)
        )
    )
    PrefsStorage.putPreferenceValue(
        prefsUseCase.prefsRepository.preferences,
        "defaultCurrencyName",
        currency.code
    )
    baseCurrencyFlow.value = currency
    val list = roomUseCase.loadCryptos(storageUseCase.getSavedCryptos())
    ProviderHolder.provider.save(list, currency, null)
}
