package unnamed

import androidx.recyclerview.widget.DiffUtil
import com.selvarel.price.domain.models.CryptoItem

/**
 * Tells list adapters which coins are the same item (same symbol) and whether it changed. [kind]
 * names the adapter it was made for (4: CryptoIconAdapter).
 */
class DiffCallbacks(val kind: Int) : DiffUtil.ItemCallback<CryptoItem>() {
    override fun areItemsTheSame(oldItem: CryptoItem, newItem: CryptoItem): Boolean =
        oldItem.symbol == newItem.symbol

    override fun areContentsTheSame(oldItem: CryptoItem, newItem: CryptoItem): Boolean =
        oldItem == newItem
}
