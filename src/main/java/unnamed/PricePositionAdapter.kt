/*
 * Lists wallpaper price positions, diffed by PositionDiffCallback, and shows a check image on the
 * item whose type equals selectedPosition. View holders are built by inflating item_price_position
 * and finding its required child views by hand; if one is missing, construction throws with that
 * view's resource name. Each row's click goes to an ItemClickListener created with the adapter and
 * the row's item.
 */
package unnamed

import androidx.viewbinding.ViewBindings
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.ListAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.selvarel.price.domain.models.WallpaperPricePosition
import com.currency.exchange.widgetscrypto.R

class PricePositionAdapter(
    val colorClick: ColorClickCallback
) : ListAdapter<WallpaperPricePosition, PricePositionAdapter.ItemViewHolder>(PositionDiffCallback(6)) {

    /**
     * Setting this does not rebind any rows; a row shows the new selection only when it is bound
     * again.
     */
    var selectedPosition: PositionType = PositionType.CENTER_POSITION

    inner class ItemViewHolder(private val binding: ItemPricePositionBinding) : RecyclerView.ViewHolder(
        binding.root
    ) {

        fun bind(item: WallpaperPricePosition) {
            (binding.positionImage as ImageView).setImageResource(item.res)
            binding.positionLayout.setOnClickListener(ItemClickListener(this@PricePositionAdapter, 7, item))

            // The check image is shown only when the item's type matches selectedPosition; every
            // other row hides it.
            when (selectedPosition) {
                item.type -> ViewUtils.show(binding.checkColorImage)
                else -> ViewUtils.hide(binding.checkColorImage)
            }
        }
    }


    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): ItemViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_price_position, parent, false)
        // Id reported when a required child view is missing.
        var missingId = R.id.checkColorImage
        val checkColorImage = ViewBindings.findChildViewById<View>(view, R.id.checkColorImage) as ImageView?
        if (checkColorImage != null) {
            // The root LinearLayout is used both as the binding root and as positionLayout, which
            // receives the click listener in bind.
            val layout = view as LinearLayout
            val positionImage = ViewBindings.findChildViewById<View>(view, R.id.positionImage) as ImageView?
            if (positionImage != null) {
                return ItemViewHolder(
                    ItemPricePositionBinding(layout, checkColorImage, layout, positionImage)
                )
            }
            // This point is reached only when checkColorImage was found, so the error then names
            // positionImage.
            missingId = R.id.positionImage
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
}
