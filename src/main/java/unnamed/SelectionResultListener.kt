/*
 * Supplies two fragment-result callbacks for NotificationsFragment, one for a chosen CurrencyItem
 * and one for a list of CryptoItem. Each stores the selection in the view model's
 * currencySettings, mirrors it on the fragment, launches a reminder refresh in viewModelScope and
 * clears its result key.
 */
package unnamed

import android.os.Bundle
import androidx.fragment.app.clearFragmentResult
import androidx.lifecycle.viewModelScope
import com.selvarel.price.domain.models.CryptoItem
import com.selvarel.price.domain.models.CurrencyItem
import com.selvarel.price.presentation.fragments.notifications.NotificationsFragment
import kotlinx.coroutines.launch

/**
 * Each read of this property builds a new lambda. A bundle without "selected_currency" changes
 * nothing but still clears "save_currency".
 */
val NotificationsFragment.singleResultListener: (String, Bundle) -> Unit
    get() = { _, result: Bundle ->
            val selectedCurrency = result.getParcelable<CurrencyItem>("selected_currency")
            selectedCurrency?.let { currency ->
                // Update view model
                viewModel.currencySettings.setBaseCurrency(currency)

                // Update UI
                this.selectedCurrency = currency
                binding.tvSelectedCurrency.text = currency.code

                // Update reminders
                with(viewModel) { viewModelScope.launch { getCurrencyReminders() } }
            }
            clearFragmentResult("save_currency")
        }

val NotificationsFragment.multipleResultListener: (String, Bundle) -> Unit
    get() = { _, result: Bundle ->
            val selectedCryptos =
                result.getParcelableArrayList<CryptoItem>("selected_cryptocurrency")
            selectedCryptos?.let { cryptos ->
                viewModel.currencySettings.setCryptoList(cryptos)
                // Clearing before addAll replaces the fragment's list with the new selection
                // instead of appending to it.
                this.selectedCryptos.clear()
                this.selectedCryptos.addAll(cryptos)
                with(viewModel) { viewModelScope.launch { getCoinReminders() } }
            }
            clearFragmentResult("save_cryptocurrency")
        }
