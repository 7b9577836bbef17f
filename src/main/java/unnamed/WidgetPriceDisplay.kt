package unnamed

/**
 * How a coin slot in the widget setup list is shown: FULL holds a coin (and can be dragged),
 * EMPTY is a free slot.
 */
enum class WidgetPriceDisplay {
    FULL,
    EMPTY,
}
