/*
 * Shows currency rows with at most one checked: the row whose code equals selectedCurrencyCode.
 * setItems replaces the whole list and redraws it. Changing the selected code rebinds every row,
 * so the old check clears and the new one appears. The adapter only reports taps; the caller must
 * set selectedCurrencyCode for the check to move.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.currency.exchange.widgetscrypto.R
import com.selvarel.price.domain.models.CurrencyItem

/**
 * The base-currency picker's rows; the row whose code is [selectedCurrencyCode] is checked.
 * Tapping another row calls [onSelect], tapping the checked one [onDeselect].
 */
class CurrencyAdapter(
    private val onSelect: (CurrencyItem) -> Unit,
    private val onDeselect: (CurrencyItem) -> Unit,
) : RecyclerView.Adapter<CurrencyAdapter.ViewHolder>() {

    private var items: List<CurrencyItem> = emptyList()

    var selectedCurrencyCode: String? = null
        set(value) {
            field = value
            // Rebinding rows 0 to size-1 also replaces their click handlers, which capture the
            // checked state.
            notifyItemRangeChanged(0, items.size)
        }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val code: TextView = view.requireViewById(R.id.pickerItemCode)
        val name: TextView = view.requireViewById(R.id.pickerItemName)
        val check: CheckBox = view.requireViewById(R.id.pickerItemCheck)
    }

    fun setItems(value: List<CurrencyItem>) {
        items = value
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_select_crypto, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        val checked = item.code == selectedCurrencyCode
        holder.code.text = item.code
        holder.name.text = item.name
        holder.check.isChecked = checked
        holder.itemView.setOnClickListener {
            // checked is captured at bind time, so a tap reports the state shown until a selection
            // change rebinds the row.
            if (checked) onDeselect(item) else onSelect(item)
        }
    }
}
