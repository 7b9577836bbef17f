/*
 * Handles a fragment result for the widget setup screen, with mode choosing what it carries: 0 a
 * base currency, 1 a cryptocurrency list, any other value an update time. Each branch reads the
 * value through BundleApi33 on API 33 and later, or through the deprecated getter before that. It
 * then pushes the value into the fragment's view model and clears the matching result key.
 */
package unnamed

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import com.selvarel.price.domain.models.CryptoItem
import com.selvarel.price.domain.models.CurrencyItem
import com.selvarel.price.domain.models.UpdateTimeItem
import androidx.fragment.app.clearFragmentResult
import com.selvarel.price.presentation.fragments.setupWidget.SetupWidgetFragment

class SetupWidgetResultListener(
    val fragment: SetupWidgetFragment,
    val mode: Int,
) : (String, Bundle) -> Unit {
    override fun invoke(key: String, bundle: Bundle) {
        when (mode) {
            0 -> {
                // A missing currency is skipped silently, but the result key is still cleared
                // below.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    (BundleApi33.getSelectedCurrency(bundle) as Parcelable?)?.let {
                        val item = it as CurrencyItem
                        val viewModel = fragment.viewModel
                        // The widget item and the observable baseCurrency both receive the item
                        // before onSettingsChanged runs.
                        viewModel.widgetItem.baseCurrency = item
                        viewModel.baseCurrency.value = item
                        viewModel.onSettingsChanged()
                    }
                } else {
                    @Suppress("DEPRECATION")
                    bundle.getParcelable<CurrencyItem>("selected_currency")?.let {
                        val viewModel = fragment.viewModel
                        viewModel.widgetItem.baseCurrency = it
                        viewModel.baseCurrency.value = it
                        viewModel.onSettingsChanged()
                    }
                }

                // Clearing the stored result keeps it from being handed to a listener again.
                fragment.clearFragmentResult("save_currency")
            }
            1 -> {
                val list = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    BundleApi33.getSelectedCryptocurrencies(bundle)
                } else {
                    @Suppress("DEPRECATION")
                    bundle.getParcelableArrayList<CryptoItem>("selected_cryptocurrency")
                }

                // A null list leaves the view model and selectedCryptoItems unchanged. Otherwise
                // selectedCryptoItems is replaced by the list's contents rather than appended to.
                if (list != null) {
                    fragment.viewModel.setCryptocurrencies(list, true)
                    val selected = fragment.selectedCryptoItems
                    selected.clear()
                    selected.addAll(list)
                }

                fragment.clearFragmentResult("save_cryptocurrency")
            }
            else -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    (BundleApi33.getSelectedUpdatingTime(bundle) as Parcelable?)?.let {
                        val item = it as UpdateTimeItem
                        val viewModel = fragment.viewModel
                        // Besides the view model, this updates the fragment's updateTimeItem and
                        // the updatingTimeText label. binding must be non-null here, or the !!
                        // throws.
                        viewModel.updateTime.value = item
                        viewModel.onSettingsChanged()
                        fragment.updateTimeItem = item
                        val binding = fragment.binding
                        (binding!! as FragmentSetupWidgetBinding).updatingTimeText.text = item.name
                    }
                } else {
                    @Suppress("DEPRECATION")
                    bundle.getParcelable<UpdateTimeItem>("selected_updating_time")?.let {
                        val viewModel = fragment.viewModel
                        viewModel.updateTime.value = it
                        viewModel.onSettingsChanged()
                        fragment.updateTimeItem = it
                        val binding = fragment.binding
                        (binding!! as FragmentSetupWidgetBinding).updatingTimeText.text = it.name
                    }
                }

                fragment.clearFragmentResult("save_updating_time")
            }
        }
    }
}
