package unnamed

import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** View binding of item_wallpaper: one picture of the wallpaper list. */
class WallpaperBinding(
    val uiFrame: ConstraintLayout,
    val backgroundImageView: ImageView,
    val borderImageView: ImageView,
    val kind: Int,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = uiFrame
}
