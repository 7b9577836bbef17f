/*
 * Implements several framework callback interfaces in one class, and the integer type chooses the
 * behaviour wherever it matters: in convert, create and toString. Every other override ignores the
 * type. No instance holds any state except type, so the preallocated companion instances can be
 * shared freely. The companion also holds Compose bias alignment constants and static helpers for
 * the widget screens: building a preview builder, copying the known widget arguments out of a
 * Bundle, opening a link, and parsing a comma-separated float list. None of these members depends
 * on another having been called first.
 */
package unnamed

import retrofit2.Converter
import okhttp3.RequestBody
import com.google.firebase.components.Qualified
import com.google.firebase.components.ComponentFactory
import com.google.firebase.components.ComponentContainer
import com.google.firebase.annotations.concurrent.Lightweight
import com.google.firebase.annotations.concurrent.Background
import com.google.android.gms.tasks.Tasks
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Continuation
import androidx.media3.exoplayer.drm.DrmSessionManager
import androidx.core.view.WindowInsetsCompat
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.Density
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement.Horizontal as HorizontalArranger
import androidx.compose.ui.BiasAlignment as TwoAxisBias
import androidx.compose.ui.BiasAlignment.Horizontal as HorizontalBias
import androidx.compose.ui.BiasAlignment.Vertical as VerticalBias
import androidx.core.os.bundleOf
import com.google.android.material.internal.ViewUtils.OnApplyWindowInsetsListener as InsetsListener
import com.google.android.material.internal.ViewUtils.RelativePadding as StartEndPadding
import kotlinx.coroutines.asCoroutineDispatcher
import com.selvarel.price.domain.models.CurrencyItem
import com.selvarel.price.domain.models.widgets.WidgetItem
import com.currency.exchange.widgetscrypto.R
import java.io.IOException
import java.util.concurrent.Executor
import kotlin.text.Charsets

/**
 * Shared stateless implementations; [type] selects how each instance behaves.
 */
class AppUtils(@JvmField val type: Int) : InsetsListener, Converter<Any?, Any?>, SuccessContinuation<Any?, Any?>,
    kotlin.coroutines.CoroutineContext.Key<kotlin.coroutines.CoroutineContext.Element>, Continuation<Any?, Any?>, ComponentFactory<Any>,
    DrmSessionManager.DrmSessionReference {

    /**
     * Only types 13 and 21 return fixed strings; every other type falls back to the default
     * Any.toString of class name and hash.
     */
    override fun toString(): String = when(type) {
        13 -> "coil.request.NullRequestData"
        21 -> "Arrangement#End"
        else -> super.toString()
    }

    companion object {

        /**
         * Each pair is (horizontal, vertical) on the -1..1 bias scale, where -1 is start or top, 0
         * is centre and 1 is end or bottom.
         */
        @JvmField
        val OFFSET_TOP_START = TwoAxisBias(-1f, -1f)

        @JvmField
        val OFFSET_TOP_CENTER = TwoAxisBias(0f, -1f)

        @JvmField
        val OFFSET_TOP_END = TwoAxisBias(1f, -1f)

        @JvmField
        val OFFSET_CENTER_START = TwoAxisBias(-1f, 0f)

        @JvmField
        val OFFSET_CENTER = TwoAxisBias(0f, 0f)

        @JvmField
        val OFFSET_CENTER_END = TwoAxisBias(1f, 0f)

        @JvmField
        val OFFSET_BOTTOM_START = TwoAxisBias(-1f, 1f)

        @JvmField
        val OFFSET_BOTTOM_CENTER = TwoAxisBias(0f, 1f)

        @JvmField
        val OFFSET_BOTTOM_END = TwoAxisBias(1f, 1f)

        /**
         * These use the same -1..1 scale along the horizontal axis only.
         */
        @JvmField
        val SPACING_START = HorizontalBias(-1f)

        @JvmField
        val SPACING_CENTER = HorizontalBias(0f)

        @JvmField
        val SPACING_END = HorizontalBias(1f)

        /**
         * These use the vertical axis only: -1 is top and 0 is centre.
         */
        @JvmField
        val WEIGHT_START = VerticalBias(-1f)

        @JvmField
        val WEIGHT_CENTER = VerticalBias(0f)

        /**
         * There is one shared instance per type value; reusing them is fine because the only state
         * is the immutable type.
         */
        @JvmField
        val KIND_NONE = AppUtils(0)

        @JvmField
        val KIND_2 = AppUtils(2)

        @JvmField
        val KIND_3 = AppUtils(3)

        @JvmField
        val KIND_4 = AppUtils(4)

        @JvmField
        val KIND_5 = AppUtils(5)

        @JvmField
        val KIND_6 = AppUtils(6)

        @JvmField
        val KIND_7 = AppUtils(7)

        @JvmField
        val KIND_8 = AppUtils(8)

        @JvmField
        val KIND_9 = AppUtils(9)

        /**
         * This holds type 9, like KIND_9, so it behaves identically but is a separate object and
         * compares unequal by reference.
         */
        @JvmField
        val KIND_9B = AppUtils(9)

        @JvmField
        val KIND_10 = AppUtils(10)

        @JvmField
        val KIND_11 = AppUtils(11)

        @JvmField
        val KIND_12 = AppUtils(12)

        @JvmField
        val KIND_13 = AppUtils(13)

        @JvmField
        val KIND_14 = AppUtils(14)

        @JvmField
        val KIND_15 = AppUtils(15)

        @JvmField
        val KIND_16 = AppUtils(16)

        @JvmField
        val KIND_17 = AppUtils(17)

        @JvmField
        val KIND_18 = AppUtils(18)

        /**
         * Both branches forward every argument unchanged except the two cell counts.
         */
        @JvmStatic
        fun createWidgetItemView(
            context: Context?,
            updateQuotesCallback: (() -> Unit)?,
            width: Int,
            height: Int,
            widthCells: Int,
            heightCells: Int,
            widgetItem: WidgetItem,
            widgetsData: List<*>,
            widgetPreview: FrameLayout,
            layoutInflater: LayoutInflater,
            widgetType: WidgetType
        ): WidgetPreviewBuilder {
            // For example, a WEATHER_FORECAST widget with widthCells 4 and heightCells 2 is built
            // as 1x1, while any other type keeps 4x2; width and height in pixels are passed
            // through either way.
            return when (widgetType) {
                // This widget type is always previewed at a single cell.
                WidgetType.WEATHER_FORECAST -> WidgetPreviewBuilder(
                    context,
                    updateQuotesCallback,
                    width,
                    height,
                    1,
                    1,
                    widgetItem,
                    widgetsData,
                    widgetPreview,
                    layoutInflater,
                    widgetType
                )
                else -> WidgetPreviewBuilder(
                    context,
                    updateQuotesCallback,
                    width,
                    height,
                    widthCells,
                    heightCells,
                    widgetItem,
                    widgetsData,
                    widgetPreview,
                    layoutInflater,
                    widgetType
                )
            }
        }

        /**
         * Copies exactly these nine keys into a fresh Bundle and drops all others. A key absent
         * from the source, or a null source, still produces an entry with a null value, so the
         * result contains all nine keys.
         */
        @JvmStatic
        fun bundleToPairs(bundle: Bundle?): Bundle = bundleOf(
            "setupMode" to bundle?.get("setupMode"),
            "widgetType" to bundle?.get("widgetType"),
            "edit_widget" to bundle?.get("edit_widget"),
            "widget_width" to bundle?.get("widget_width"),
            "widget_height" to bundle?.get("widget_height"),
            "widget_width_cells" to bundle?.get("widget_width_cells"),
            "widget_height_cells" to bundle?.get("widget_height_cells"),
            "widget_id" to bundle?.get("widget_id"),
            "widget_items_size" to bundle?.get("widget_items_size")
        )

        @JvmStatic
        fun openLink(context: Context, link: String) {
            // Any exception thrown while starting the activity, such as no activity being able to
            // handle the URI, is swallowed and shown to the user as a long toast.
            try {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
                context.startActivity(intent)
            } catch (e: Exception) {
                Toast.makeText(
                    context,
                    R.string.error_link_open,
                    Toast.LENGTH_LONG
                ).show()
            }
        }

        /**
         * For example, "1,2.5" gives [1.0, 2.5] and null gives an empty list. An empty string
         * splits into one empty element, and it and any malformed element throw
         * NumberFormatException.
         */
        @JvmStatic
        fun parseFloatList(spacingDistribution: String?): List<Float> {
            val floatList = spacingDistribution?.split(",")?.map { it.toFloat() }
                ?: emptyList<Float>()
            return floatList
        }
    }

    /**
     * Loads the full currency list and returns the first entry whose code equals the default
     * currency name in prefs, so with duplicate codes the earliest one wins. If nothing matches it
     * returns CurrencyDefaults.FALLBACK. Every element checked is cast to CurrencyItem.
     */
    suspend fun findCurrencyByCode(
        widgetRoomDataSource: WidgetRoomDataSource,
        appPrefs: AppPrefs,
    ): Any {
        val code = appPrefs.getDefaultCurrencyName()
        val currencyList = widgetRoomDataSource.loadCurrencies()
        val currencyFound = currencyList.firstOrNull { (it as CurrencyItem).code == code }
        return currencyFound ?: CurrencyDefaults.FALLBACK
    }

    /**
     * Nothing is acquired, so there is nothing to free.
     */
    override fun release() {}

    /**
     * Adds the system window insets onto the given padding, mutating it in place, and applies it
     * as relative padding; the top is left unchanged. For example, with a left inset of 0, a right
     * inset of 48 and start and end of 16, LTR gives start 16 and end 64, while RTL gives start 64
     * and end 16. The insets are returned unconsumed.
     */
    override fun onApplyWindowInsets(
        v: View,
        windowInsets: WindowInsetsCompat,
        p: StartEndPadding
    ): WindowInsetsCompat {
        p.bottom = windowInsets.systemWindowInsetBottom + p.bottom
        val isRtl = v.layoutDirection == View.LAYOUT_DIRECTION_RTL
        val left = windowInsets.systemWindowInsetLeft
        val right = windowInsets.systemWindowInsetRight
        p.start += if (isRtl) right else left
        p.end += if (isRtl) left else right
        v.setPaddingRelative(p.start, p.top, p.end, p.bottom)
        return windowInsets
    }

    /**
     * A bundle containing the "google.messenger" key becomes a null result. Any other bundle, or
     * null, passes through as an already completed task.
     */
    override fun then(param: Any?): Task<Any?> {
        val bundle = param as Bundle?
        return if (bundle != null && bundle.containsKey("google.messenger")) {
            Tasks.forResult(null)
        } else {
            Tasks.forResult(bundle)
        }
    }

    /**
     * A successful task yields its Bundle. A failed or cancelled task becomes an IOException with
     * message SERVICE_NOT_AVAILABLE, carrying the task's exception as its cause; for a cancelled
     * task that cause is null.
     */
    @Throws(IOException::class)
    override fun then(task: Task<Any?>): Any? {
        if (task.isSuccessful()) {
            return task.getResult() as Bundle?
        }
        if (Log.isLoggable("Rpc", 3)) {
            "Error making request: " + task.getException()
        }
        throw IOException("SERVICE_NOT_AVAILABLE", task.getException())
    }

    /**
     * For type 0, the value 42 would become "42". For the other types, a non-null value that is
     * not a RequestBody throws ClassCastException.
     */
    override fun convert(param: Any?): Any? = when (type) {
        // Type 0 throws NullPointerException on null. All other types return param cast to
        // RequestBody.
        0 -> param!!.toString()
        else -> param as RequestBody?
    }

    /**
     * The result is a CoroutineDispatcher backed by the container's executor, so coroutines
     * dispatched with it run on that executor's threads.
     */
    override fun create(container: ComponentContainer): Any = when (type) {
        // Type 7 takes the executor under Background. All other types take the one
        // under Lightweight.
        7 -> (
            container.get(Qualified(Background::class.java, Executor::class.java)) as Executor
        ).asCoroutineDispatcher()
        else -> (
            container.get(Qualified(Lightweight::class.java, Executor::class.java)) as Executor
        ).asCoroutineDispatcher()
    }
}
