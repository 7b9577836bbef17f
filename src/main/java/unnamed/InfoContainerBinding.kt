package unnamed

import android.view.View
import androidx.viewbinding.ViewBinding

/** View binding of a widget's info_container (update time, refresh button, partner views). */
class InfoContainerBinding(private val rootView: View) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): InfoContainerBinding = InfoContainerBinding(view)
    }
}
