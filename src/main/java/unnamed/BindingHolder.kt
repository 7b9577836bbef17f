package unnamed

import android.view.View
import androidx.viewbinding.ViewBinding

/**
 * A hand-made view binding of a layout with one view that matters: [child] below [rootView].
 * [kind] tells which layout it was made for (10: item_onboard).
 */
class BindingHolder(private val rootView: View, val kind: Int, val child: View) : ViewBinding {
    override fun getRoot(): View = rootView
}
