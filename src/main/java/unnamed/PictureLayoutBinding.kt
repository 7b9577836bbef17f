package unnamed

import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * View binding of the picture block (wallpaper_picture_layout): the gallery button [imageView]
 * and the list of pictures [recyclerView]. [kind] is the number the screen passes along.
 */
class PictureLayoutBinding(
    private val rootView: ConstraintLayout,
    val imageView: ImageView,
    val recyclerView: RecyclerView,
    val kind: Int,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
