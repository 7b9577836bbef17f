package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.currency.exchange.widgetscrypto.R
import com.selvarel.price.domain.models.widgets.WidgetItem
import org.koin.java.KoinJavaComponent

/**
 * A widget preview in the set-up screen: the widget's size in dp and cells, its item and data,
 * the container that shows it, and the inflated layout as a binding (AppUtils.createWidgetItemView).
 */
class WidgetPreviewBuilder(
    val context: Context?,
    val updateQuotesCallback: (() -> Unit)?,
    val width: Int,
    val height: Int,
    val cellsWidth: Int,
    val cellsHeight: Int,
    val widgetItem: WidgetItem,
    val widgetsData: List<*>,
    val container: FrameLayout,
    val layoutInflater: LayoutInflater,
    val widgetType: WidgetType,
) {
    val settings = KoinJavaComponent.inject<AppPrefs>(AppPrefs::class.java)

    val binding = WidgetLayoutBinding(
        layoutInflater.inflate(R.layout.widget_layout_empty, container, false) as FrameLayout, 0
    )
}
