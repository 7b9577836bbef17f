/*
 * Shows wallpaper backgrounds in a RecyclerView, marks the one equal to selectedWallpaper with a
 * visible border and reports taps through clickItem. WallpaperDiffCallback diffs the items, and
 * stable row ids come from each wallpaper id's hash. Each view holder inflates item_wallpaper and
 * binds its three required child views by hand.
 */
package unnamed

import androidx.viewbinding.ViewBindings
import androidx.recyclerview.widget.ListAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.selvarel.price.domain.models.background.IWallpaperBack
import com.selvarel.price.domain.models.background.WallDefault
import com.currency.exchange.widgetscrypto.R

class WallpaperAdapter(
    val clickItem: (IWallpaperBack) -> Unit,
) : ListAdapter<IWallpaperBack, WallpaperViewHolder>(WallpaperDiffCallback) {

    init {
        // Item ids are derived from the wallpaper ids
        setHasStableIds(true)
    }

    /**
     * Changing this does not rebind rows, so borders move only when rows are bound again.
     */
    var selectedWallpaper: IWallpaperBack = WallDefault()

    /**
     * Equal wallpaper ids always give the same row id across list updates.
     */
    override fun getItemId(position: Int): Long {
        return getItem(position).id.hashCode().toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WallpaperViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_wallpaper, parent, false)
        // missingId follows the lookup, so the exception names the first absent child; a card
        // present without a background image reports wallpaper_background_image_view.
        var missingId = R.id.wallPaperCardView
        if ((ViewBindings.findChildViewById<View>(view, R.id.wallPaperCardView) as CardView?) != null) {
            missingId = R.id.wallpaper_background_image_view
            val backgroundView = ViewBindings.findChildViewById<View>(view, R.id.wallpaper_background_image_view) as ImageView?
            if (backgroundView != null) {
                missingId = R.id.wallpaper_border_image_view
                val borderView = ViewBindings.findChildViewById<View>(view, R.id.wallpaper_border_image_view) as ImageView?
                if (borderView != null) {
                    val layout = view as ConstraintLayout
                    val binding = WallpaperBinding(layout, backgroundView, borderView, 12)
                    return WallpaperViewHolder(this, binding)
                }
            }
        }
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(missingId)))
    }

    override fun onBindViewHolder(holder: WallpaperViewHolder, position: Int) {
        val wallpaperItem: IWallpaperBack = getItem(position)
        val isSelected = selectedWallpaper == wallpaperItem

        holder.binding.apply {
            // INVISIBLE, unlike GONE, keeps the border's layout space whether the row is selected
            // or not.
            borderImageView.visibility = if (isSelected) View.VISIBLE else View.INVISIBLE
            wallpaperItem.applyToImageView(backgroundImageView)
            root.setOnClickListener { clickItem(wallpaperItem) }
        }
    }
}
