/*
 * Holds one wallpaper row with its adapter and binding; binding.uiFrame is cast to
 * ConstraintLayout, so any other view type throws ClassCastException.
 */
package unnamed

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

class WallpaperViewHolder(
  val everyLiquitWAdapter: WallpaperAdapter,
  val binding: WallpaperBinding
) : RecyclerView.ViewHolder(binding.uiFrame as ConstraintLayout) {
}
