package unnamed

import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding

/** View binding of item_price_position; the root is also the clickable [positionLayout]. */
class ItemPricePositionBinding(
    private val rootView: LinearLayout,
    val checkColorImage: ImageView,
    val positionLayout: LinearLayout,
    val positionImage: ImageView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView
}
