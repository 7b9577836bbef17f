package unnamed

import android.annotation.SuppressLint
import android.view.View
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.selvarel.price.domain.models.WallpaperPricePosition
import com.selvarel.price.domain.models.background.IWallpaperBack

/** Told which text colour was tapped in ColorPickerAdapter. */
fun interface ColorClickHandler {
    fun onColorClick(color: ColorOption)
}

/** Told which price position was tapped in PricePositionAdapter. */
fun interface ColorClickCallback {
    fun onPositionClick(position: WallpaperPricePosition)
}

/** The price positions the wallpaper offers are PricePositionType values. */
typealias PositionType = PricePositionType

/** Items that are equal are the same item with the same content. [kind] names the list. */
class ItemDiffCallback<T : Any>(val kind: Int) : DiffUtil.ItemCallback<T>() {
    override fun areItemsTheSame(oldItem: T, newItem: T): Boolean = oldItem == newItem

    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: T, newItem: T): Boolean = oldItem == newItem
}

/** Price positions are the same item when their ids match. [kind] names the list. */
class PositionDiffCallback(val kind: Int) : DiffUtil.ItemCallback<WallpaperPricePosition>() {
    override fun areItemsTheSame(oldItem: WallpaperPricePosition, newItem: WallpaperPricePosition): Boolean =
        oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: WallpaperPricePosition, newItem: WallpaperPricePosition): Boolean =
        oldItem == newItem
}

/** Wallpaper pictures are the same item when their ids match. */
object WallpaperDiffCallback : DiffUtil.ItemCallback<IWallpaperBack>() {
    override fun areItemsTheSame(oldItem: IWallpaperBack, newItem: IWallpaperBack): Boolean = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: IWallpaperBack, newItem: IWallpaperBack): Boolean = oldItem.id == newItem.id
}

/** One text colour row of ColorPickerAdapter. */
class ColorViewHolder(val adapter: ColorPickerAdapter, val binding: ItemBinding) : RecyclerView.ViewHolder(binding.root)

/**
 * A tap on a text colour ([kind] 8): the colour becomes the selected one, the rows are bound
 * again to move the check, and the adapter's listener is told.
 */
class ViewClickAction(val adapter: ColorPickerAdapter, val kind: Int, val color: ColorOption) : View.OnClickListener {
    @SuppressLint("NotifyDataSetChanged")
    override fun onClick(v: View?) {
        adapter.selectedColor = color
        adapter.notifyDataSetChanged()
        adapter.colorClick.onColorClick(color)
    }
}

/**
 * A tap on a price position ([kind] 7): the position becomes the selected one, the rows are bound
 * again to move the check, and the adapter's listener is told.
 */
class ItemClickListener(val adapter: PricePositionAdapter, val kind: Int, val item: WallpaperPricePosition) : View.OnClickListener {
    @SuppressLint("NotifyDataSetChanged")
    override fun onClick(v: View?) {
        adapter.selectedPosition = item.type
        adapter.notifyDataSetChanged()
        adapter.colorClick.onPositionClick(item)
    }
}
