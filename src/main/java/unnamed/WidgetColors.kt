package unnamed

import com.currency.exchange.widgetscrypto.R
import com.selvarel.price.domain.models.WidgetBackItem

/** The background a widget added from the launcher starts with, by the app's theme. */
object WidgetColors {
    /** The first default background (id 0): white. */
    @JvmField
    val light = WidgetBackItem(0, ThemeColor.WHITE, R.drawable.bg_widget_white)

    /** The second default background (id 1): gray. */
    @JvmField
    val dark = WidgetBackItem(1, ThemeColor.GRAY, R.drawable.bg_widget_gray)
}
