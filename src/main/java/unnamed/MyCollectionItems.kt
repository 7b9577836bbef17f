package unnamed

import com.selvarel.price.domain.models.CryptoChartsItem
import com.selvarel.price.domain.models.CryptoItem
import com.selvarel.price.domain.models.widgets.WidgetItem

/** The widgets header; [hasWidgets] switches its text between "tap to edit" and "none added". */
data class WidgetsSectionItem(val hasWidgets: Boolean) :
    CollectionItem("WIDGETS_TITLE" + hasWidgets)

/** One placed widget, with the stored charts its preview draws. */
data class WidgetPreviewItem(
    val widget: WidgetItem,
    val charts: List<CryptoChartsItem>,
) : CollectionItem(buildItemKey(widget.widgetId, "WIDGET"))

/** The notifications header, by the notification's [state]. */
data class NotificationsSectionItem(val state: NotificationState) :
    CollectionItem("NOTIFICATIONS_TITLE" + state.name)

/** The price notification, with the coins it shows. */
data class NotificationCardItem(val cryptos: List<CryptoItem>) :
    CollectionItem("NOTIFICATION")

/** The wallpaper header row. */
typealias WallpaperSectionItem = MyCollectionWallpaperTitle

/** The live wallpaper row. */
typealias WallpaperCardItem = CollectionWallpaperItem

/**
 * State of the wallpaper section. MyCollectionFragment branches on the ordinal: 0 has no add
 * button, 1 has one, 2 is the set wallpaper (tap to edit).
 */
enum class WallpaperStatus {
    NOT_SUPPORTED,
    NOT_ADDED,
    ADDED,
}
