package unnamed

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.widget.RemoteViews
import com.selvarel.price.domain.models.CryptoChartsItem
import com.selvarel.price.domain.models.widgets.WidgetItem
import org.koin.java.KoinJavaComponent

/**
 * Draws one home-screen widget as RemoteViews through [WidgetHelper.buildWidgetView], at the size
 * the launcher reports in options for the current orientation (the stored size when the options
 * hold none). With isEspeciallyForXiaomi on a Xiaomi device the stored size is always used,
 * since those launchers report sizes that do not match the cells.
 */
class WidgetRemoteViewsBuilder(
    val widgetId: Int,
    val manufacturer: String,
    val context: Context,
    val options: Bundle?,
    val widgetItem: WidgetItem,
    val charts: List<CryptoChartsItem>,
    val isEspeciallyForXiaomi: Boolean
) {
    fun build(): RemoteViews {
        val configuration = context.resources.configuration
        val reported = if (options != null && !(isEspeciallyForXiaomi && manufacturer.equals("xiaomi", ignoreCase = true))) {
            UiUtils.readWidgetSize(options)
        } else {
            null
        }
        val isLandscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        val width = when {
            reported == null -> widgetItem.currentWidth
            isLandscape -> reported.maxWidth
            else -> reported.minWidth
        }
        val height = when {
            reported == null -> widgetItem.currentHeight
            isLandscape -> reported.minHeight
            else -> reported.maxHeight
        }
        val isNightMode = (configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        val prefs = KoinJavaComponent.get<AppPrefs>(AppPrefs::class.java)
        val xm = WidgetHelper.buildWidgetView(
            context,
            configuration.locales[0],
            prefs,
            isNightMode,
            widgetItem.currentWidgetType,
            widgetItem,
            charts,
            width,
            height,
            widgetItem.currentCellsWidth,
            widgetItem.currentCellsHeight,
            false
        )
        return xm.remoteViews!!
    }
}
