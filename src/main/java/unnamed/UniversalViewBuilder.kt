package unnamed

import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RemoteViews
import android.widget.TextView
import com.currency.exchange.widgetscrypto.R

/**
 * Builds [UniversalView]s for one widget drawing: each layout is made both as [RemoteViews] (for
 * the launcher) and as an inflated [View] (for in-app previews and bitmaps), in the night mode
 * asked for. Every setter below applies its change to whichever of the two is present.
 */
class UniversalViewBuilder(
    val amountOfItemsInList: Int,
    context: Context,
    val isNightMode: Boolean
) {
    private val themedContext: Context = context.createConfigurationContext(
        Configuration(context.resources.configuration).apply {
            uiMode = (uiMode and Configuration.UI_MODE_NIGHT_MASK.inv()) or
                if (isNightMode) Configuration.UI_MODE_NIGHT_YES else Configuration.UI_MODE_NIGHT_NO
        }
    )
    private val packageName: String = context.packageName

    fun createView(layoutId: Int): UniversalView {
        val view = LayoutInflater.from(themedContext).inflate(layoutId, null, false)
        return UniversalView(view, RemoteViews(packageName, layoutId), amountOfItemsInList)
    }

    companion object {
        @JvmStatic
        fun setVisibility(xm: UniversalView, viewId: Int, visibility: Int) {
            xm.remoteViews?.setViewVisibility(viewId, visibility)
            xm.view?.findViewById<View>(viewId)?.visibility = visibility
        }

        @JvmStatic
        fun setText(xm: UniversalView, viewId: Int, text: CharSequence) {
            xm.remoteViews?.setTextViewText(viewId, text)
            xm.view?.findViewById<TextView>(viewId)?.text = text
        }

        @JvmStatic
        fun setTextColor(xm: UniversalView, viewId: Int, color: Int) {
            xm.remoteViews?.setTextColor(viewId, color)
            xm.view?.findViewById<TextView>(viewId)?.setTextColor(color)
        }

        @JvmStatic
        fun setBackgroundResource(xm: UniversalView, viewId: Int, resId: Int) {
            xm.remoteViews?.setInt(viewId, "setBackgroundResource", resId)
            xm.view?.findViewById<View>(viewId)?.setBackgroundResource(resId)
        }

        @JvmStatic
        fun setColorFilter(xm: UniversalView, viewId: Int, color: Int) {
            xm.remoteViews?.setInt(viewId, "setColorFilter", color)
            xm.view?.findViewById<ImageView>(viewId)?.setColorFilter(color)
        }

        /** Clicks work only on the launcher side; the inflated view is not clickable. */
        @JvmStatic
        fun setOnClickPendingIntent(xm: UniversalView, viewId: Int, pendingIntent: android.app.PendingIntent) {
            xm.remoteViews?.setOnClickPendingIntent(viewId, pendingIntent)
        }

        @JvmStatic
        fun setChartBitmap(xm: UniversalView, bitmap: Bitmap) {
            xm.remoteViews?.setImageViewBitmap(R.id.chart, bitmap)
            xm.view?.findViewById<ImageView>(R.id.chart)?.setImageBitmap(bitmap)
        }

        /** Adds child into the container viewId of parent. */
        @JvmStatic
        fun addView(parent: UniversalView, viewId: Int, child: UniversalView) {
            val childRemote = child.remoteViews
            if (childRemote != null) parent.remoteViews?.addView(viewId, childRemote)
            val childView = child.view
            if (childView != null) parent.view?.findViewById<ViewGroup>(viewId)?.addView(childView)
        }
    }
}
