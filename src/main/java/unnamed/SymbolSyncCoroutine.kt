package unnamed

import java.util.concurrent.ConcurrentHashMap

// Compares the map keys with the known crypto symbols and names and passes the result on
internal suspend fun syncCryptoSymbols(
    currentMap: ConcurrentHashMap<String, *>,
    viewModel: CryptoListViewModel
) {
    val currentSymbols = currentMap.keys
    // Keys may hold either a symbol or a name, so both lists go into one set; the union also drops
    // duplicates.
    val newSymbols = viewModel.items.map { it.symbol } union viewModel.items.map { it.name }

    val changed = SymbolSets.difference(currentSymbols, newSymbols)
    // No fetch is made when the difference is empty.
    if (changed.isNotEmpty()) {
        viewModel.fetchPrices(changed)
    }
}

// Compares the map keys with the known currency codes and names and passes the result on
internal suspend fun syncCurrencyItems(
    currentMap: ConcurrentHashMap<String, *>,
    viewModel: CurrencyListViewModel
) {
    val currentSymbols = currentMap.keys
    // Codes and names share one set, as for crypto.
    val newSymbols = viewModel.currencies.value.map { it.code } union viewModel.currencies.value.map { it.name }

    val changed = SymbolSets.difference(currentSymbols, newSymbols)
    if (changed.isNotEmpty()) {
        viewModel.fetchPrices(changed)
    }
}
