package unnamed

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.currency.exchange.widgetscrypto.R
import com.selvarel.price.domain.models.WidgetCryptoItem
import com.selvarel.price.presentation.fragments.setupWidget.SetupWidgetFragment

/**
 * The widget's coin slots on the set-up screen: the chosen coins (FULL), then free "add" slots up
 * to the widget's limit. A tap on any slot opens the coin picker; WidgetItemTouchCallback reorders
 * the chosen coins.
 */
class SetupWidgetRecyclerAdapter(
    val fragment: SetupWidgetFragment,
) : RecyclerView.Adapter<SetupWidgetRecyclerAdapter.Holder>() {

    /** The rows; setting them redraws the list. */
    var items: List<Any?> = emptyList()
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /** The list callers read rows from (the adapter keeps its rows itself). */
    val differ: SetupWidgetRecyclerAdapter get() = this

    fun submitList(list: List<WidgetCryptoItem?>) {
        items = ArrayList(list)
    }

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_notification_crypto, parent, false) as TextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position] as? WidgetCryptoItem
        holder.text.text = if (item == null || item.mode != WidgetPriceDisplay.FULL) "+" else item.cryptoName
        holder.text.setOnClickListener { fragment.openEditCryptoCurrencyFragment() }
    }

    override fun getItemCount(): Int = items.size
}
