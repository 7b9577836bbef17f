package unnamed

/**
 * The rows of bottom-bar elements a widget tries, first fit wins (WidgetHelper.updateWidgetViews):
 * one-column widgets only the update time and refresh button, one-row widgets the wide set, four
 * columns and more the large set with the partner text, the others the medium set.
 */
val WidgetSize.layoutRows: Array<Array<WidgetElement>>
    get() = when {
        cells.width <= 1 -> WidgetLayouts.layoutsSmall
        cells.height == 1 -> WidgetLayouts.layoutsWide
        cells.width >= 4 -> WidgetLayouts.layoutsLarge
        else -> WidgetLayouts.layoutsMedium
    }
