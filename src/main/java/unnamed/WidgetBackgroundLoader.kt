/*
 * Publishes the fixed set of widget background choices to backgroundItems. The list holds the two
 * default entries followed by six colour entries, each pairing a theme colour with its drawable.
 */
package unnamed

import com.selvarel.price.domain.models.WidgetBackItem

internal suspend fun SetupWidgetViewModel.loadWidgetBackgrounds() {
    // The explicit entries take ids 2 through 7 in list order, after the two defaults, so each id
    // matches the entry's position in the emitted list.
    backgroundItems.emit(
        listOf(
            DefaultWidgetBacks.primary,
            DefaultWidgetBacks.secondary,
            WidgetBackItem(2, ThemeColor.BLACK, com.currency.exchange.widgetscrypto.R.drawable.bg_widget_black),
            WidgetBackItem(3, ThemeColor.YELLOW, com.currency.exchange.widgetscrypto.R.drawable.bg_widget_yellow),
            WidgetBackItem(4, ThemeColor.GREEN, com.currency.exchange.widgetscrypto.R.drawable.bg_widget_green),
            WidgetBackItem(5, ThemeColor.RED, com.currency.exchange.widgetscrypto.R.drawable.bg_widget_red),
            WidgetBackItem(6, ThemeColor.PURPLE, com.currency.exchange.widgetscrypto.R.drawable.bg_widget_purple),
            WidgetBackItem(7, ThemeColor.BLUE, com.currency.exchange.widgetscrypto.R.drawable.bg_widget_blue),
        ),
    )
}
