/*
 * Binds the pro-tools screen's two cards, the notification switch and the wallpaper note from an
 * inflated fragment_pro_tools layout. inflate inflates detached, attaches on request, and then
 * passes the layout root to bind. bind looks up the four views in order and throws, naming the
 * first one that is missing.
 */
package unnamed

import androidx.viewbinding.ViewBindings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.cardview.widget.CardView
import androidx.viewbinding.ViewBinding
import com.currency.exchange.widgetscrypto.R

/** View binding of layout fragment_pro_tools (the tool bar is bound apart with ToolbarBinding). */
class FragmentProToolsBinding(
    private val rootView: LinearLayout,
    @JvmField val notificationCard: CardView,
    @JvmField val notificationSwitch: SwitchCompat,
    @JvmField val wallpaperCard: CardView,
    @JvmField val textWallpaperNotSupported: TextView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentProToolsBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentProToolsBinding {
            val root = inflater.inflate(R.layout.fragment_pro_tools, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): FragmentProToolsBinding {
            // id tracks the current lookup so that the exception names the missing view.
            var id = R.id.notificationCard
            run {
                // A view present under this id but of another class fails the cast with
                // ClassCastException.
                val notificationCard = ViewBindings.findChildViewById<View>(rootView, id) as CardView? ?: return@run
                id = R.id.notificationSwitch
                val notificationSwitch = ViewBindings.findChildViewById<View>(rootView, id) as SwitchCompat? ?: return@run
                id = R.id.wallpaperCard
                val wallpaperCard = ViewBindings.findChildViewById<View>(rootView, id) as CardView? ?: return@run
                id = R.id.textWallpaperNotSupported
                val textWallpaperNotSupported = ViewBindings.findChildViewById<View>(rootView, id) as TextView? ?: return@run
                // The layout root must be a LinearLayout.
                return FragmentProToolsBinding(
                    rootView as LinearLayout,
                    notificationCard,
                    notificationSwitch,
                    wallpaperCard,
                    textWallpaperNotSupported,
                )
            }
            // Reached only when one of the lookups above returned null.
            throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
        }
    }
}
