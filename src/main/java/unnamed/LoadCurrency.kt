/*
 * Publishes the currency found from roomUseCase and prefsUseCase as the base currency.
 */
package unnamed

import com.selvarel.price.domain.models.CurrencyItem

suspend fun SettingsViewModel.loadCurrency() {
    baseCurrencyFlow.value = Defaults.appUtils.findCurrencyByCode(roomUseCase, prefsUseCase) as CurrencyItem
}
