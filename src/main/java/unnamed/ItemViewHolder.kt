/*
 * Holds one item's view binding, rooted at binding.root, together with its adapter.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

class ItemViewHolder(
    val adapter: PricePositionAdapter,
    val binding: ItemPricePositionBinding
) : RecyclerView.ViewHolder(binding.root) {
}
