/*
 * Lets the user reorder the selected crypto items by dragging. Each move swaps entries in the
 * fragment's selected list, notifies the adapter and sends the new order to the view model. The
 * preview refresh waits until the drag ends: dragging pairs the start of a drag with the next idle
 * state.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView
import com.selvarel.price.domain.models.WidgetCryptoItem
import com.selvarel.price.presentation.fragments.setupWidget.SetupWidgetFragment
import java.util.Collections

// Touch helper for ordering crypto items.
class WidgetItemTouchCallback(
    private val fragment: SetupWidgetFragment,
) : BaseItemTouchCallback(0) {
    // Drag state for the crypto list.
    private var dragging = false

    override fun clearView(viewHolder: RecyclerView.ViewHolder) {
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ) {
        val listAdapter = recyclerView.adapter as SetupWidgetRecyclerAdapter

        val differ = listAdapter.differ
        val listSize = differ.items.size
        val selectedItems = fragment.selectedCryptoItems
        // Uses the shorter of the displayed list and the selected list, so both positions are
        // valid indexes in each.
        val size = minOf(listSize, selectedItems.size)
        val fromPosition = viewHolder.bindingAdapterPosition
        val toPosition = target.bindingAdapterPosition
        if (fromPosition !in 0 until size || toPosition !in 0 until size) return
        // Moves happen only between two items in FULL mode; a drag onto or from any other item is
        // ignored.
        if ((differ.items[fromPosition] as WidgetCryptoItem).mode != WidgetPriceDisplay.FULL ||
            (differ.items[toPosition] as WidgetCryptoItem).mode != WidgetPriceDisplay.FULL
        ) return

        Collections.swap(selectedItems, fromPosition, toPosition)
        listAdapter.notifyItemMoved(fromPosition, toPosition)
        fragment.viewModel.update(selectedItems, false)
    }

    override fun onSelectedChanged(state: Int) {
        // 2: an item is being dragged
        if (state == 2) {
            dragging = true
        }

        // 0: idle again after a drag
        if (state == 0 && dragging) {
            // Refreshes the preview once per completed drag rather than on every move.
            fragment.refreshPreview()
            dragging = false
        }
    }
}
