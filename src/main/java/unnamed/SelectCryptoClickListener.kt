/*
 * Handles the buttons of the crypto selection fragment. Action 0 dismisses the fragment. Any other
 * action publishes the selected coins to the view model's flow.
 */
package unnamed

import android.view.View
import com.selvarel.price.domain.models.CryptoItem
import com.selvarel.price.presentation.fragments.selectCrypto.SelectCryptoFragment
import java.util.ArrayList

class SelectCryptoClickListener(
    val fragment: SelectCryptoFragment,
    val action: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> clear()
            else -> done()
        }
    }

    private fun clear() {
        fragment.dismiss()
    }

    private fun done() {
        val viewModel = fragment.viewModel
        val savedSymbols = viewModel.selectedSymbols
        val allCryptos = viewModel.items
        // Nothing is published when the item list is empty or no selection map exists.
        if (allCryptos.isNotEmpty() && savedSymbols != null) {
            val list = ArrayList<CryptoItem>()
            for (item in allCryptos) {
                // The "default" symbol is left out even when selected, and the output keeps the
                // order of viewModel.items.
                if (savedSymbols.containsKey(item.symbol) && item.symbol != "default") {
                    // copy of the item with its fourth property set to true
                    list.add(item.copy(item.component1(), item.component2(), item.component3(), true, item.component5()))
                }
            }
            // Replaces the flow value outright, so a selection matching no items publishes an
            // empty list.
            viewModel.cryptoItemsFlow.value = list
        }
    }
}
