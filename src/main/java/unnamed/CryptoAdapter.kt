/*
 * Binds coin items into picker rows through a diffing list adapter. The screen submits whole
 * lists; DIFF matches old and new rows by symbol and rebinds only rows whose data changed. Each
 * bind reads the item's isActive flag twice: once to tick the box and once to choose which
 * callback a tap fires.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.currency.exchange.widgetscrypto.R
import com.selvarel.price.domain.models.CryptoItem

/**
 * The coin picker's rows. Tapping a row that is not picked calls [onSelect], a picked row
 * [onDeselect]; the screen decides what changes and submits the new list.
 */
class CryptoAdapter(
    private val onSelect: (CryptoItem) -> Unit,
    private val onDeselect: (CryptoItem) -> Unit,
) : ListAdapter<CryptoItem, CryptoAdapter.ViewHolder>(DIFF) {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val code: TextView = view.requireViewById(R.id.pickerItemCode)
        val name: TextView = view.requireViewById(R.id.pickerItemName)
        val check: CheckBox = view.requireViewById(R.id.pickerItemCheck)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_select_crypto, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.code.text = item.symbol
        holder.name.text = item.name
        holder.check.isChecked = item.isActive
        holder.itemView.setOnClickListener {
            // Which callback fires depends on isActive when the row was bound. The row only shows
            // a new state after a changed list is submitted and the row is rebound.
            if (item.isActive) onDeselect(item) else onSelect(item)
        }
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<CryptoItem>() {
            // Symbol identifies a row across lists. A change in any other field is caught by the
            // equality check below, and the row is rebound in place.
            override fun areItemsTheSame(oldItem: CryptoItem, newItem: CryptoItem) = oldItem.symbol == newItem.symbol
            override fun areContentsTheSame(oldItem: CryptoItem, newItem: CryptoItem) = oldItem == newItem
        }
    }
}
