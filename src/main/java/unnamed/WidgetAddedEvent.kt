/*
 * Turns a widget's settings into an analytics event whose name has a v2_ prefix. The widget type's
 * size, crypto list, base currency, background color type and padding are flattened into one
 * parameter map.
 */
package unnamed

import com.selvarel.price.domain.models.widgets.WidgetItem

/**
 * For a 4 by 2 widget type, size is sent as "4x2" next to width 4 and height 2. A transparency of
 * 0.5 becomes 50, and negative values end up as 0.
 */
class WidgetAddedEvent(
    name: String,
    widget: WidgetItem,
    source: String,
    firstTime: Boolean
) : AnalyticsEvent(
    "v2_$name",
    mapOf(
        "id" to widget.widgetId,
        "source" to source,
        "first_time" to firstTime,
        "size" to "${widget.currentWidgetType.size.width}x${widget.currentWidgetType.size.height}",
        "width" to widget.currentWidgetType.size.width,
        "height" to widget.currentWidgetType.size.height,
        "cryptos" to AnalyticsParams.cryptoCodes(widget.currentWidgetType.cryptoCount, widget.cryptoList),
        "crypto_pairs" to AnalyticsParams.cryptoPairs(widget.currentWidgetType.cryptoCount, widget.cryptoList, widget.baseCurrency),
        "base_currency" to widget.baseCurrency.code,
        "background" to widget.color.type.name,
        // Transparency is reported as a percentage in the range 0..100
        "transparency" to (widget.transparency * 100).toInt().coerceIn(0, 100),
        "padding" to widget.padding
    )
) {

    /**
     * Fixes the event name to WidgetAdded, so the event is sent as v2_WidgetAdded, and records the
     * source by its name string.
     */
    constructor(widget: WidgetItem, source: WidgetSource, firstTime: Boolean) : this(
        name = "WidgetAdded",
        widget = widget,
        source = source.name,
        firstTime = firstTime
    )

}
