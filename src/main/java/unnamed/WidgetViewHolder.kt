/*
 * Builds the view for one price widget and keeps the inputs needed to fill it in. During
 * construction it inflates one of six layouts, chosen by the ordinal of widgetType.type. It then
 * checks that every child view the layout needs is present and wraps the root FrameLayout in a
 * WidgetLayoutBinding together with a small integer code. The size, position, item and data-list
 * values are only stored, for other code to read. The AppPrefs instance comes from Koin and is
 * looked up lazily, so building the holder does not itself need the dependency resolved. Any
 * missing child view makes construction fail with a NullPointerException that names the missing
 * resource.
 */
package unnamed

import androidx.viewbinding.ViewBindings
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.selvarel.price.domain.models.widgets.WidgetItem
import com.currency.exchange.widgetscrypto.R
import org.koin.java.KoinJavaComponent

/**
 * The layoutInflater parameter is not kept as a property; it is only passed to initViewBinding
 * while the object is being built. The binding parameter is stored as given, but viewBinding wraps
 * a separately inflated view, not this FrameLayout. context is nullable and widgetsData is
 * star-projected, so readers get its elements only as Any?.
 */
class WidgetViewHolder(
    val context: Context?,
    callback: (() -> Unit)?,
    val widgetWidth: Int,
    val widgetHeight: Int,
    val cellCount: Int,
    val position: Int,
    val widgetItem: WidgetItem,
    val widgetsData: List<*>,
    val binding: FrameLayout,
    layoutInflater: LayoutInflater,
    val widgetType: WidgetSize
) {

    /** Any callback of the parameter's type is kept as given, and null stays null. */
    val callback: (() -> Unit)? = callback
    /**
     * KoinJavaComponent.inject returns a Lazy<AppPrefs>, not the instance itself. The dependency
     * is resolved the first time .value is read, and that read needs a started Koin context that
     * can supply AppPrefs.
     */
    val priceFormatter = KoinJavaComponent.inject<AppPrefs>(AppPrefs::class.java)
    /**
     * Property initializers run in declaration order, so this runs last, inside the constructor.
     * Any exception it throws aborts construction, and no holder is created. It reads only its two
     * arguments, so moving it above the other properties would not change its result.
     */
    val viewBinding: WidgetLayoutBinding = initViewBinding(layoutInflater, widgetType)

    // Inflates the layout for the widget type and verifies that every required child view is present.
    private fun initViewBinding(layoutInflater: LayoutInflater, widgetType: WidgetSize): WidgetLayoutBinding {
        // The branch is chosen by enum ordinal, not by constant, so reordering or inserting
        // constants in the enum silently changes which layout is inflated. Ordinals 0 to 5 map to
        // the small list, list, grid, 2x2, 2x1 and 3x1 layouts. These pass codes 5, 4, 3, 1, 0 and
        // 2 to WidgetLayoutBinding. For example, ordinal 3 inflates widget_layout_2_2 and returns
        // code 1.
        when (widgetType.type.ordinal) {
            0 -> {
                // With a null root and attachToRoot false, the inflated tree is standalone. Layout
                // params that depend on a parent are not generated for its root.
                val view: View = layoutInflater.inflate(R.layout.widget_layout_list_small, null, false)
                // run is inline, so the `return` at the end of the block exits initViewBinding
                // itself with the binding. The block only completes normally by yielding the id of
                // the first missing view, and that id feeds the throw below.
                val missingId = run {
                    // Each lookup is cast to a nullable view type. A missing view gives null, but
                    // a view that exists with another class throws ClassCastException instead of
                    // the NullPointerException below.
                    if ((ViewBindings.findChildViewById<View>(view, R.id.appwidget_root_view) as RelativeLayout?) == null) return@run R.id.appwidget_root_view
                    // The item ids are checked in text order (0, 1, 10 to 15, then 2 to 9). If
                    // crypto_item_2 and crypto_item_10 are both absent, the error names
                    // crypto_item_10.
                    if ((ViewBindings.findChildViewById<View>(view, R.id.crypto_item_0) as FrameLayout?) == null) return@run R.id.crypto_item_0
                    if ((ViewBindings.findChildViewById<View>(view, R.id.crypto_item_1) as FrameLayout?) == null) return@run R.id.crypto_item_1
                    if ((ViewBindings.findChildViewById<View>(view, R.id.crypto_item_10) as FrameLayout?) == null) return@run R.id.crypto_item_10
                    if ((ViewBindings.findChildViewById<View>(view, R.id.crypto_item_11) as FrameLayout?) == null) return@run R.id.crypto_item_11
                    if ((ViewBindings.findChildViewById<View>(view, R.id.crypto_item_12) as FrameLayout?) == null) return@run R.id.crypto_item_12
                    if ((ViewBindings.findChildViewById<View>(view, R.id.crypto_item_13) as FrameLayout?) == null) return@run R.id.crypto_item_13
                    if ((ViewBindings.findChildViewById<View>(view, R.id.crypto_item_14) as FrameLayout?) == null) return@run R.id.crypto_item_14
                    if ((ViewBindings.findChildViewById<View>(view, R.id.crypto_item_15) as FrameLayout?) == null) return@run R.id.crypto_item_15
                    if ((ViewBindings.findChildViewById<View>(view, R.id.crypto_item_2) as FrameLayout?) == null) return@run R.id.crypto_item_2
                    if ((ViewBindings.findChildViewById<View>(view, R.id.crypto_item_3) as FrameLayout?) == null) return@run R.id.crypto_item_3
                    if ((ViewBindings.findChildViewById<View>(view, R.id.crypto_item_4) as FrameLayout?) == null) return@run R.id.crypto_item_4
                    if ((ViewBindings.findChildViewById<View>(view, R.id.crypto_item_5) as FrameLayout?) == null) return@run R.id.crypto_item_5
                    if ((ViewBindings.findChildViewById<View>(view, R.id.crypto_item_6) as FrameLayout?) == null) return@run R.id.crypto_item_6
                    if ((ViewBindings.findChildViewById<View>(view, R.id.crypto_item_7) as FrameLayout?) == null) return@run R.id.crypto_item_7
                    if ((ViewBindings.findChildViewById<View>(view, R.id.crypto_item_8) as FrameLayout?) == null) return@run R.id.crypto_item_8
                    if ((ViewBindings.findChildViewById<View>(view, R.id.crypto_item_9) as FrameLayout?) == null) return@run R.id.crypto_item_9
                    // Unlike the other lookups, info_container is not cast to a view type. It is
                    // passed to InfoContainerBinding.bind, whose result is discarded, and any
                    // exception from bind propagates out of the constructor.
                    val infoContainer: View = ViewBindings.findChildViewById<View>(view, R.id.info_container) ?: return@run R.id.info_container
                    InfoContainerBinding.bind(infoContainer)
                    if ((ViewBindings.findChildViewById<View>(view, R.id.items_container) as LinearLayout?) == null) return@run R.id.items_container
                    // The root view is cast without a check, so a layout whose root is not a
                    // FrameLayout fails here with ClassCastException.
                    val layout = view as FrameLayout
                    return WidgetLayoutBinding(layout, 5)
                }
                // getResourceName produces a "package:type/entry" name for the message. It would
                // throw Resources.NotFoundException if the id could not be resolved.
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            // The regular list layout requires the same sixteen items as the small list; only the
            // layout resource and the returned code (4) differ.
            1 -> {
                val view: View = layoutInflater.inflate(R.layout.widget_layout_list, null, false)
                val missingId = run {
                    if ((ViewBindings.findChildViewById<View>(view, R.id.appwidget_root_view) as RelativeLayout?) == null) return@run R.id.appwidget_root_view
                    if ((ViewBindings.findChildViewById<View>(view, R.id.crypto_item_0) as FrameLayout?) == null) return@run R.id.crypto_item_0
                    if ((ViewBindings.findChildViewById<View>(view, R.id.crypto_item_1) as FrameLayout?) == null) return@run R.id.crypto_item_1
                    if ((ViewBindings.findChildViewById<View>(view, R.id.crypto_item_10) as FrameLayout?) == null) return@run R.id.crypto_item_10
                    if ((ViewBindings.findChildViewById<View>(view, R.id.crypto_item_11) as FrameLayout?) == null) return@run R.id.crypto_item_11
                    if ((ViewBindings.findChildViewById<View>(view, R.id.crypto_item_12) as FrameLayout?) == null) return@run R.id.crypto_item_12
                    if ((ViewBindings.findChildViewById<View>(view, R.id.crypto_item_13) as FrameLayout?) == null) return@run R.id.crypto_item_13
                    if ((ViewBindings.findChildViewById<View>(view, R.id.crypto_item_14) as FrameLayout?) == null) return@run R.id.crypto_item_14
                    if ((ViewBindings.findChildViewById<View>(view, R.id.crypto_item_15) as FrameLayout?) == null) return@run R.id.crypto_item_15
                    if ((ViewBindings.findChildViewById<View>(view, R.id.crypto_item_2) as FrameLayout?) == null) return@run R.id.crypto_item_2
                    if ((ViewBindings.findChildViewById<View>(view, R.id.crypto_item_3) as FrameLayout?) == null) return@run R.id.crypto_item_3
                    if ((ViewBindings.findChildViewById<View>(view, R.id.crypto_item_4) as FrameLayout?) == null) return@run R.id.crypto_item_4
                    if ((ViewBindings.findChildViewById<View>(view, R.id.crypto_item_5) as FrameLayout?) == null) return@run R.id.crypto_item_5
                    if ((ViewBindings.findChildViewById<View>(view, R.id.crypto_item_6) as FrameLayout?) == null) return@run R.id.crypto_item_6
                    if ((ViewBindings.findChildViewById<View>(view, R.id.crypto_item_7) as FrameLayout?) == null) return@run R.id.crypto_item_7
                    if ((ViewBindings.findChildViewById<View>(view, R.id.crypto_item_8) as FrameLayout?) == null) return@run R.id.crypto_item_8
                    if ((ViewBindings.findChildViewById<View>(view, R.id.crypto_item_9) as FrameLayout?) == null) return@run R.id.crypto_item_9
                    val infoContainer: View = ViewBindings.findChildViewById<View>(view, R.id.info_container) ?: return@run R.id.info_container
                    InfoContainerBinding.bind(infoContainer)
                    if ((ViewBindings.findChildViewById<View>(view, R.id.items_container) as LinearLayout?) == null) return@run R.id.items_container
                    val layout = view as FrameLayout
                    return WidgetLayoutBinding(layout, 4)
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            // The grid requires only crypto_item_0 to crypto_item_3, plus the shared root, info
            // and items containers. It returns code 3.
            2 -> {
                val view: View = layoutInflater.inflate(R.layout.widget_layout_grid, null, false)
                val missingId = run {
                    if ((ViewBindings.findChildViewById<View>(view, R.id.appwidget_root_view) as RelativeLayout?) == null) return@run R.id.appwidget_root_view
                    if ((ViewBindings.findChildViewById<View>(view, R.id.crypto_item_0) as FrameLayout?) == null) return@run R.id.crypto_item_0
                    if ((ViewBindings.findChildViewById<View>(view, R.id.crypto_item_1) as FrameLayout?) == null) return@run R.id.crypto_item_1
                    if ((ViewBindings.findChildViewById<View>(view, R.id.crypto_item_2) as FrameLayout?) == null) return@run R.id.crypto_item_2
                    if ((ViewBindings.findChildViewById<View>(view, R.id.crypto_item_3) as FrameLayout?) == null) return@run R.id.crypto_item_3
                    val infoContainer: View = ViewBindings.findChildViewById<View>(view, R.id.info_container) ?: return@run R.id.info_container
                    InfoContainerBinding.bind(infoContainer)
                    if ((ViewBindings.findChildViewById<View>(view, R.id.items_container) as LinearLayout?) == null) return@run R.id.items_container
                    val layout = view as FrameLayout
                    return WidgetLayoutBinding(layout, 3)
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            // This single-item layout has no crypto_item views. It requires the chart, icon,
            // price, percent, top container and trading-pair views instead.
            3 -> {
                val view: View = layoutInflater.inflate(R.layout.widget_layout_2_2, null, false)
                val missingId = run {
                    if ((ViewBindings.findChildViewById<View>(view, R.id.appwidget_root_view) as RelativeLayout?) == null) return@run R.id.appwidget_root_view
                    if ((ViewBindings.findChildViewById<View>(view, R.id.chart) as ImageView?) == null) return@run R.id.chart
                    if ((ViewBindings.findChildViewById<View>(view, R.id.crypto_icon) as ImageView?) == null) return@run R.id.crypto_icon
                    if ((ViewBindings.findChildViewById<View>(view, R.id.crypto_price) as TextView?) == null) return@run R.id.crypto_price
                    val infoContainer: View = ViewBindings.findChildViewById<View>(view, R.id.info_container) ?: return@run R.id.info_container
                    InfoContainerBinding.bind(infoContainer)
                    if ((ViewBindings.findChildViewById<View>(view, R.id.percent) as TextView?) == null) return@run R.id.percent
                    if ((ViewBindings.findChildViewById<View>(view, R.id.top_container) as RelativeLayout?) == null) return@run R.id.top_container
                    // The root cast happens before the trading_pair check. A non-FrameLayout root
                    // therefore throws ClassCastException even if trading_pair is also missing.
                    val layout = view as FrameLayout
                    if ((ViewBindings.findChildViewById<View>(view, R.id.trading_pair) as TextView?) == null) return@run R.id.trading_pair
                    return WidgetLayoutBinding(layout, 1)
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            // This is the same single-item check as the 2x2 branch, except that no chart view is
            // required. It returns code 0.
            4 -> {
                val view: View = layoutInflater.inflate(R.layout.widget_layout_2_1, null, false)
                val missingId = run {
                    if ((ViewBindings.findChildViewById<View>(view, R.id.appwidget_root_view) as RelativeLayout?) == null) return@run R.id.appwidget_root_view
                    if ((ViewBindings.findChildViewById<View>(view, R.id.crypto_icon) as ImageView?) == null) return@run R.id.crypto_icon
                    if ((ViewBindings.findChildViewById<View>(view, R.id.crypto_price) as TextView?) == null) return@run R.id.crypto_price
                    val infoContainer: View = ViewBindings.findChildViewById<View>(view, R.id.info_container) ?: return@run R.id.info_container
                    InfoContainerBinding.bind(infoContainer)
                    if ((ViewBindings.findChildViewById<View>(view, R.id.percent) as TextView?) == null) return@run R.id.percent
                    if ((ViewBindings.findChildViewById<View>(view, R.id.top_container) as RelativeLayout?) == null) return@run R.id.top_container
                    val layout = view as FrameLayout
                    if ((ViewBindings.findChildViewById<View>(view, R.id.trading_pair) as TextView?) == null) return@run R.id.trading_pair
                    return WidgetLayoutBinding(layout, 0)
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            // This has the widest single-item check, adding the chart_container and container
            // LinearLayouts to the chart and the 2x1 views. It returns code 2.
            5 -> {
                val view: View = layoutInflater.inflate(R.layout.widget_layout_3_1, null, false)
                val missingId = run {
                    if ((ViewBindings.findChildViewById<View>(view, R.id.appwidget_root_view) as RelativeLayout?) == null) return@run R.id.appwidget_root_view
                    if ((ViewBindings.findChildViewById<View>(view, R.id.chart) as ImageView?) == null) return@run R.id.chart
                    if ((ViewBindings.findChildViewById<View>(view, R.id.chart_container) as LinearLayout?) == null) return@run R.id.chart_container
                    if ((ViewBindings.findChildViewById<View>(view, R.id.container) as LinearLayout?) == null) return@run R.id.container
                    if ((ViewBindings.findChildViewById<View>(view, R.id.crypto_icon) as ImageView?) == null) return@run R.id.crypto_icon
                    if ((ViewBindings.findChildViewById<View>(view, R.id.crypto_price) as TextView?) == null) return@run R.id.crypto_price
                    val infoContainer: View = ViewBindings.findChildViewById<View>(view, R.id.info_container) ?: return@run R.id.info_container
                    InfoContainerBinding.bind(infoContainer)
                    if ((ViewBindings.findChildViewById<View>(view, R.id.percent) as TextView?) == null) return@run R.id.percent
                    if ((ViewBindings.findChildViewById<View>(view, R.id.top_container) as RelativeLayout?) == null) return@run R.id.top_container
                    val layout = view as FrameLayout
                    if ((ViewBindings.findChildViewById<View>(view, R.id.trading_pair) as TextView?) == null) return@run R.id.trading_pair
                    return WidgetLayoutBinding(layout, 2)
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
