package unnamed

private suspend fun SettingsViewModel.loadCurrency() {
    // Looks up currencyCode among the loaded currencies and stores the result.
    currencyStore.setCurrency(CurrencyLookup.instance.findCurrencyByCode(currencies, currencyCode))
}
