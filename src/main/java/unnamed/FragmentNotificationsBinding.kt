/*
 * Binds the notifications screen's views once after inflation and keeps them as fields, so the
 * screen can read them without repeated lookups. bind looks up each required view in a fixed order
 * and stops at the first one missing, reporting its resource name. The toolbar, popup and info
 * parts are wrapped in their own binding classes. inflate always inflates detached and attaches
 * afterwards, so bind is always given the layout's own root.
 */
package unnamed

import androidx.viewbinding.ViewBindings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.currency.exchange.widgetscrypto.R

/** View binding of layout fragment_notifications. */
class FragmentNotificationsBinding(
    private val rootView: FrameLayout,
    @JvmField val toolbar: ToolbarBinding,
    @JvmField val howItWorksButton: TextView,
    @JvmField val howItWorksPopupLayout: NotificationsPopupBinding,
    @JvmField val cryptoItemsCount: TextView,
    @JvmField val editCrypto: TextView,
    @JvmField val notificationsCount: TextView,
    @JvmField val recyclerView: RecyclerView,
    @JvmField val baseNotificationCurrencyCV: CardView,
    @JvmField val tvSelectedCurrency: TextView,
    @JvmField val editBaseCurrency: TextView,
    @JvmField val cancelBtn: Button,
    @JvmField val confirmBtn: Button,
    @JvmField val info: NotificationInfoBinding,
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentNotificationsBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentNotificationsBinding {
            // attachToParent is false here, so inflate returns the layout root rather than the
            // parent, and bind needs that root.
            val root = inflater.inflate(R.layout.fragment_notifications, parent, false)
            // With a null parent the attach request is silently ignored.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): FragmentNotificationsBinding {
            // id always holds the view currently being looked up, so the exception below names the
            // one that was missing.
            var id = R.id.toolbar
            // Any missing view leaves this block through return@run and falls through to the
            // throw.
            run {
                // findChildViewById searches the root's descendants but not the root itself, and
                // it returns null when nothing matches.
                val toolbar = ViewBindings.findChildViewById<View>(rootView, id) ?: return@run
                id = R.id.howItWorksButton
                // If a view exists under this id but is of another class, the cast throws
                // ClassCastException instead of producing null.
                val howItWorksButton = ViewBindings.findChildViewById<View>(rootView, id) as TextView? ?: return@run
                id = R.id.howItWorksPopupLayout
                val popup = ViewBindings.findChildViewById<View>(rootView, id) ?: return@run
                id = R.id.cryptoItemsCount
                val cryptoItemsCount = ViewBindings.findChildViewById<View>(rootView, id) as TextView? ?: return@run
                id = R.id.editCrypto
                val editCrypto = ViewBindings.findChildViewById<View>(rootView, id) as TextView? ?: return@run
                id = R.id.notificationsCount
                val notificationsCount = ViewBindings.findChildViewById<View>(rootView, id) as TextView? ?: return@run
                id = R.id.recyclerView
                val recyclerView = ViewBindings.findChildViewById<View>(rootView, id) as RecyclerView? ?: return@run
                id = R.id.baseNotificationCurrencyCV
                val currencyCard = ViewBindings.findChildViewById<View>(rootView, id) as CardView? ?: return@run
                id = R.id.tvSelectedCurrency
                val tvSelectedCurrency = ViewBindings.findChildViewById<View>(rootView, id) as TextView? ?: return@run
                id = R.id.editBaseCurrency
                val editBaseCurrency = ViewBindings.findChildViewById<View>(rootView, id) as TextView? ?: return@run
                id = R.id.cancelBtn
                val cancelBtn = ViewBindings.findChildViewById<View>(rootView, id) as Button? ?: return@run
                id = R.id.confirmBtn
                val confirmBtn = ViewBindings.findChildViewById<View>(rootView, id) as Button? ?: return@run
                id = R.id.info
                val info = ViewBindings.findChildViewById<View>(rootView, id) ?: return@run
                // The root must be a FrameLayout. The toolbar and info parts are bound again
                // inside their own root views.
                return FragmentNotificationsBinding(
                    rootView as FrameLayout,
                    ToolbarBinding.bind(toolbar),
                    howItWorksButton,
                    NotificationsPopupBinding(popup),
                    cryptoItemsCount,
                    editCrypto,
                    notificationsCount,
                    recyclerView,
                    currencyCard,
                    tvSelectedCurrency,
                    editBaseCurrency,
                    cancelBtn,
                    confirmBtn,
                    NotificationInfoBinding.bind(info),
                )
            }
            // Reached only when a lookup above returned null. getResourceName turns the numeric id
            // into its resource name.
            throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
        }
    }
}

/** The notifications screen's how-it-works popup. */
class NotificationsPopupBinding(private val rootView: View) : ViewBinding {
    /**
     * Holds only its root; none of its children are bound.
     */
    override fun getRoot(): View = rootView
}

/** The notifications screen's info overlay: a title, a description and an example picture. */
class NotificationInfoBinding(
    private val rootView: View,
    @JvmField val infoLayout: FrameLayout,
    @JvmField val titleView: TextView,
    @JvmField val descriptionView: TextView,
    @JvmField val iconView: ImageView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Uses requireViewById, which throws IllegalArgumentException for a missing view, unlike
         * the NullPointerException thrown by the parent binding.
         */
        @JvmStatic
        fun bind(rootView: View): NotificationInfoBinding = NotificationInfoBinding(
            rootView,
            rootView.requireViewById(R.id.infoLayout),
            rootView.requireViewById(R.id.titleView),
            rootView.requireViewById(R.id.descriptionView),
            rootView.requireViewById(R.id.iconView),
        )
    }
}
