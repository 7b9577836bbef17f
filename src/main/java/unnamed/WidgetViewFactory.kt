package unnamed

import android.content.Context
import com.selvarel.price.domain.models.CryptoChartsItem
import com.selvarel.price.domain.models.widgets.WidgetItem
import java.util.Locale

/**
 * Draws a widget through the same WidgetHelper code as the home-screen widget: the result holds
 * both the inflated view (previews) and the RemoteViews (launcher, pin dialog).
 */
object WidgetViewFactory {
    fun create(
        context: Context,
        locale: Locale,
        prefs: AppPrefs,
        isNightMode: Boolean,
        widgetType: WidgetType,
        widgetItem: WidgetItem,
        widgetsData: List<*>,
        width: Int,
        height: Int,
        widthCells: Int,
        heightCells: Int,
        loadingState: Boolean,
    ): UniversalView = WidgetHelper.buildWidgetView(
        context,
        locale,
        prefs,
        isNightMode,
        WidgetSize.valueOf(widgetType.name),
        widgetItem,
        widgetsData.filterIsInstance<CryptoChartsItem>(),
        width,
        height,
        widthCells,
        heightCells,
        loadingState
    )
}
