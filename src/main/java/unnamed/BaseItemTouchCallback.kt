package unnamed

import androidx.recyclerview.widget.RecyclerView

/**
 * What a list does while its rows are dragged up and down (ItemDragHelper turns it into an
 * ItemTouchHelper callback); [swipeDirs] are the swipe directions (0: none). [onMove] gets each
 * move, [onSelectedChanged] the drag state (2 dragging, 0 idle), [clearView] the end of a row's
 * interaction.
 */
abstract class BaseItemTouchCallback(val swipeDirs: Int) {

    abstract fun clearView(viewHolder: RecyclerView.ViewHolder)

    abstract fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder)

    abstract fun onSelectedChanged(state: Int)
}
