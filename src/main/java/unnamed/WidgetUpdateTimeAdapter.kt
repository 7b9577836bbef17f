/*
 * Shows the update intervals as a single-choice list built in code, with one CheckedTextView per
 * row and no layout file. Rows are diffed by id. A click only reports the tapped item and the list
 * to onItemSelected and never checks the row itself, so the caller must submit a new list with
 * isActive changed to move the check mark.
 */
package unnamed

import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.selvarel.price.domain.models.UpdateTimeItem

/**
 * The update intervals, the active one checked. A tap hands back the tapped item together with the
 * whole list shown.
 */
class WidgetUpdateTimeAdapter(
    val onItemSelected: (Pair<UpdateTimeItem, List<UpdateTimeItem>>) -> Unit,
) : ListAdapter<UpdateTimeItem, WidgetUpdateTimeAdapter.Holder>(DIFF) {

    /**
     * The row view is the whole holder; binding touches only its text, checked state and click
     * listener.
     */
    class Holder(val view: CheckedTextView) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val density = parent.resources.displayMetrics.density
        val view = CheckedTextView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Padding is 16 dp turned into pixels and truncated by toInt: density 2.0 gives 32 px
            // on each side, and density 1.5 gives 24.
            val padding = (16 * density).toInt()
            setPadding(padding, padding, padding, padding)
            gravity = Gravity.CENTER_VERTICAL
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            // Takes the theme's listChoiceIndicatorSingle drawable so the check mark matches the
            // platform's single-choice style; the TypedArray is recycled once the drawable has
            // been read.
            val attrs = context.obtainStyledAttributes(intArrayOf(android.R.attr.listChoiceIndicatorSingle))
            checkMarkDrawable = attrs.getDrawable(0)
            attrs.recycle()
        }
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position)
        holder.view.text = item.name
        holder.view.isChecked = item.isActive
        // The listener is set again on every bind so it captures this row's item. currentList is
        // read when the click happens, so it is the list submitted last.
        holder.view.setOnClickListener { onItemSelected(Pair(item, currentList)) }
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<UpdateTimeItem>() {
            // Same id means the same row; a change of name or isActive alone rebinds it, which is
            // how the check mark moves to a new active interval.
            override fun areItemsTheSame(oldItem: UpdateTimeItem, newItem: UpdateTimeItem) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: UpdateTimeItem, newItem: UpdateTimeItem) =
                oldItem.name == newItem.name && oldItem.isActive == newItem.isActive
        }
    }
}
