package unnamed

import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding

/**
 * View binding of the widget layouts (widget_layout_*), made by WidgetViewHolder once it has
 * checked the layout's views; kind tells which layout it is.
 */
class WidgetLayoutBinding(
    private val rootView: FrameLayout,
    val kind: Int,
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView
}
