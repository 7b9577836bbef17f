package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.currency.exchange.widgetscrypto.R
import com.selvarel.price.domain.models.WidgetCryptoItem

/**
 * The chosen coins as a list. With [canDelete], a swipe (SwipeToDeleteCallback) hands the coin's
 * name and position to [onDelete]; with [showPosition], rows are numbered from 1.
 */
class CryptoListAdapter(
    private val context: Context,
    val canDelete: Boolean,
    private val showPosition: Boolean,
    private val onDelete: (String, Int) -> Unit,
) : RecyclerView.Adapter<CryptoListAdapter.Holder>() {

    val items: MutableList<WidgetCryptoItem> = mutableListOf()

    /** The list callers read rows from (the adapter keeps its rows itself). */
    val differ: CryptoListAdapter get() = this

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_notification_crypto, parent, false) as TextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val name = items[position].cryptoName
        holder.text.text = if (showPosition) "${position + 1}. $name" else name
    }

    override fun getItemCount(): Int = items.size

    /** Redraws every row after [items] changed. */
    @SuppressLint("NotifyDataSetChanged")
    fun reset() {
        notifyDataSetChanged()
    }

    /** Removes the row at [position] and reports it; out of range does nothing. */
    fun deleteItem(position: Int) {
        if (position !in items.indices) return
        val item = items.removeAt(position)
        notifyItemRemoved(position)
        onDelete(item.cryptoName, position)
    }
}
