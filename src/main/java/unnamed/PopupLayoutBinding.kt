/*
 * Binds the how-it-works overlay's root view to its four required children. bind looks each child
 * up in turn, nesting one check per lookup, and reuses a single id variable so that a failure can
 * name the child that was not found.
 */
package unnamed

import androidx.viewbinding.ViewBindings
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.currency.exchange.widgetscrypto.R

/** View binding of the "how it works" overlay (how_it_work_popup_layout). */
class PopupLayoutBinding(
    private val rootView: View,
    val infoLayout: LinearLayout,
    val ivOfflineExample: ImageView,
    val tvOfflineTitle: TextView,
    val tvOfflineDescription: TextView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): PopupLayoutBinding {
            // id always holds the id of the latest lookup, so the throw below reports the first
            // missing child; for example, if infoLayout is found but ivOfflineExample is not, the
            // message names ivOfflineExample.
            var id = R.id.infoLayout
            val infoLayout = ViewBindings.findChildViewById<View>(view, id) as LinearLayout?
            if (infoLayout != null) {
                id = R.id.ivOfflineExample
                val ivOfflineExample = ViewBindings.findChildViewById<View>(view, id) as ImageView?
                if (ivOfflineExample != null) {
                    id = R.id.tvOfflineTitle
                    val tvOfflineTitle = ViewBindings.findChildViewById<View>(view, id) as TextView?
                    if (tvOfflineTitle != null) {
                        id = R.id.tvOfflineDescription
                        val tvOfflineDescription = ViewBindings.findChildViewById<View>(view, id) as TextView?
                        if (tvOfflineDescription != null) {
                            // Reached only when all four lookups returned a view.
                            return PopupLayoutBinding(view, infoLayout, ivOfflineExample, tvOfflineTitle, tvOfflineDescription)
                        }
                    }
                }
            }
            // Any null lookup falls through to here; getResourceName turns the remembered id into
            // its resource name for the message.
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        }
    }
}
