package unnamed

import androidx.viewbinding.ViewBindings
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.currency.exchange.widgetscrypto.R

/**
 * View binding of a screen's tool bar. The screens lay out their tool bars with different views
 * (Pro Tools: tvTitle, ivSettings, ivHelp; battery: navigationIcon; wallpaper: title/back or
 * toolTitle/backBtn; widget setup: titleTV/backBtn; notifications: toolbarTitle/toolbarBackIcon),
 * so each view is looked up below the root when it is first read; reading a view the layout lacks
 * throws.
 */
class ToolbarBinding(private val rootView: View) : ViewBinding {
    override fun getRoot(): View = rootView

    val tvTitle: TextView by lazy { find(R.id.tvTitle) }
    val ivSettings: ImageView by lazy { find(R.id.ivSettings) }
    val ivHelp: ImageView by lazy { find(R.id.ivHelp) }
    val navigationIcon: ImageView by lazy { find(R.id.navigationIcon) }
    val title: TextView by lazy { find(R.id.title) }
    val back: ImageView by lazy { find(R.id.back) }
    val toolTitle: TextView by lazy { find(R.id.toolTitle) }
    val backBtn: ImageView by lazy { find(R.id.backBtn) }
    val titleTV: TextView by lazy { find(R.id.titleTV) }
    val toolbarTitle: TextView by lazy { find(R.id.toolbarTitle) }
    val toolbarBackIcon: ImageView by lazy { find(R.id.toolbarBackIcon) }

    @Suppress("UNCHECKED_CAST")
    private fun <T : View> find(id: Int): T = (ViewBindings.findChildViewById<View>(rootView, id)
        ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))) as T

    companion object {
        @JvmStatic
        fun bind(view: View): ToolbarBinding = ToolbarBinding(view)
    }
}
