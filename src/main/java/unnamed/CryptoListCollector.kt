/*
 * Sends each emitted crypto list to the fragment's crypto adapter, then copies the selected
 * currency's code to both the header adapter and the crypto adapter.
 */
package unnamed

import com.selvarel.price.domain.models.CurrencyItem
import com.selvarel.price.presentation.fragments.selectCurrency.SelectCurrencyFragment

class CryptoListCollector(
    val fragment: SelectCurrencyFragment,
) : suspend (List<CurrencyItem>) -> Unit {
    override suspend fun invoke(value: List<CurrencyItem>) {
        fragment.cryptoAdapter.setItems(value)

        val selectedCurrency = fragment.selectionViewModelDelegate.value.selectedCurrency

        // Skipped when no currency is selected or the list is empty, so both adapters keep their
        // earlier codes.
        if (selectedCurrency != null && value.isNotEmpty()) {
            fragment.headerAdapterLazy.value.selectedCurrencyCode = selectedCurrency.code
            fragment.cryptoAdapter.selectedCurrencyCode = selectedCurrency.code
        }
    }
}
