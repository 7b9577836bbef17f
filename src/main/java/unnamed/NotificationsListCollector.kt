/*
 * Collects the list of crypto items chosen for notifications and pushes each non-empty list into
 * the fragment. It updates the count text, the adapter contents, the selected set and the data
 * store, then restarts the fragment's collection.
 */
package unnamed

import com.selvarel.price.domain.models.CryptoItem
import com.selvarel.price.domain.models.WidgetCryptoItem
import com.selvarel.price.presentation.fragments.notifications.NotificationsFragment
import com.currency.exchange.widgetscrypto.R
import kotlinx.coroutines.flow.FlowCollector

class NotificationsListCollector(private val fragment: NotificationsFragment) :
    FlowCollector<List<CryptoItem>> {
    override suspend fun emit(items: List<CryptoItem>) {
        // An empty emission leaves every view and store untouched, so the previous selection stays
        // on screen.
        if (items.isEmpty()) return
        val cryptoItems = items.map { cryptoItem ->
            WidgetCryptoItem(
                cryptoItem.name,
                WidgetPriceDisplay.FULL
            )
        }
        fragment.binding.notificationsCount.text =
            fragment.resources.getString(R.string.number_of_in_notifications, cryptoItems.size)
        // The adapter is reset both before and after its items are replaced.
        fragment.adapter.apply {
            reset()
            this.items.clear()
            this.items.addAll(cryptoItems)
            reset()
        }
        fragment.selectedCryptos.apply {
            clear()
            addAll(items)
        }
        fragment.viewModel.dataStore.apply { setCryptoList(items) }
        // Called only after the new list has been stored, so it runs with the updated selection.
        NotificationsFragment.startCollecting(
            fragment
        )
    }
}
