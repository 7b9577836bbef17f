package unnamed

import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewbinding.ViewBinding

/** View binding of item_text_color; [kind] is the number the adapter passes along. */
class ItemBinding(
    private val rootView: FrameLayout,
    val checkColorImage: ImageView,
    val layout: FrameLayout,
    val kind: Int,
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView
}
