/*
 * Lists the widget backgrounds as 48 dp image squares and marks the one whose id matches
 * selectedColorId. A tap records the new id, writes the background into the fragment's widgetItem,
 * rebinds every row and asks the fragment to redraw its preview.
 */
package unnamed

import android.annotation.SuppressLint
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.selvarel.price.domain.models.WidgetBackItem
import com.selvarel.price.presentation.fragments.setupWidget.SetupWidgetFragment

/**
 * The widget backgrounds on the set-up screen; the one with [selectedColorId] is marked. A tap sets
 * it on the widget and redraws the preview.
 */
class SelectWidgetColorAdapter(
    val fragment: SetupWidgetFragment,
) : ListAdapter<WidgetBackItem, SelectWidgetColorAdapter.Holder>(Diff) {

    /**
     * Compared with each item's id; until it is set, only an item with id 0 is marked.
     */
    var selectedColorId = 0

    /** The list callers submit to. */
    val differ: SelectWidgetColorAdapter get() = this

    class Holder(val image: ImageView) : RecyclerView.ViewHolder(image)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val size = 48.dpToPx()
        val image = ImageView(parent.context)
        image.layoutParams = RecyclerView.LayoutParams(size, size)
        image.setPadding(4.dpToPx(), 4.dpToPx(), 4.dpToPx(), 4.dpToPx())
        return Holder(image)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position)
        holder.image.setImageResource(item.res)
        holder.image.isSelected = item.id == selectedColorId
        // The selected square is fully opaque, and the others are dimmed to 0.6.
        holder.image.alpha = if (item.id == selectedColorId) 1f else 0.6f
        holder.image.setOnClickListener {
            selectedColorId = item.id
            fragment.viewModel.widgetItem.color = item
            // Rebinds every row so the previously selected square dims along with the new one
            // lighting up.
            notifyDataSetChanged()
            fragment.refreshPreview()
        }
    }

    /**
     * Items are matched by id, and a matched item is redrawn only when it is no longer equal to
     * the old one.
     */
    private object Diff : DiffUtil.ItemCallback<WidgetBackItem>() {
        override fun areItemsTheSame(oldItem: WidgetBackItem, newItem: WidgetBackItem) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: WidgetBackItem, newItem: WidgetBackItem) = oldItem == newItem
    }
}
