package unnamed

import com.currency.exchange.widgetscrypto.R
import com.selvarel.price.domain.models.WidgetBackItem

/**
 * The two default widget backgrounds (ids 0 and 1, ahead of the colours in
 * WidgetBackgroundLoader): white for a light system theme, gray for a dark one.
 */
object DefaultWidgetBacks {
    val primary = WidgetBackItem(0, ThemeColor.WHITE, R.drawable.bg_widget_white)
    val secondary = WidgetBackItem(1, ThemeColor.GRAY, R.drawable.bg_widget_gray)

    val LIGHT: WidgetBackItem get() = primary
    val DARK: WidgetBackItem get() = secondary
}
