package unnamed

import androidx.constraintlayout.widget.ConstraintLayout

internal class WallpaperViewHolder(
  val everyLiquitWAdapter: LiquitCurrentAdapter,
  val binding: WallpaperBinding
) : RecyclerViewHolder(binding.uiFrame as ConstraintLayout) {
}
