/*
 * Wraps an ItemTouchHelper so list rows can be dragged up or down, passing each move, selection
 * change and release on to the callback, with swipe directions taken from callback.swipeDirs.
 * Dragging only works once attach has been called with the list.
 */
package unnamed

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/** Lets the rows of a list be dragged up and down, reported to [callback]. */
class ItemDragHelper(val callback: BaseItemTouchCallback) {

    private val helper = ItemTouchHelper(object : ItemTouchHelper.Callback() {
        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
            makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, callback.swipeDirs)

        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            callback.onMove(recyclerView, viewHolder, target)
            // Every move is reported as accepted, whatever callback.onMove does.
            return true
        }

        // A swipe allowed by swipeDirs does nothing here.
        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            super.onSelectedChanged(viewHolder, actionState)
            callback.onSelectedChanged(actionState)
        }

        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            // The default handling, which resets the dragged view, runs before the callback.
            super.clearView(recyclerView, viewHolder)
            callback.clearView(viewHolder)
        }
    })

    fun attach(recyclerView: RecyclerView) {
        helper.attachToRecyclerView(recyclerView)
    }
}
