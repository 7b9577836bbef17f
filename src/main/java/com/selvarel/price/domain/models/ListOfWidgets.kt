/*
 * Catalogs sixteen widget layouts in four size groups of four, each pairing a preview drawable
 * with its WidgetSize; ListOfMockWidgets reads one group per size entry. Every list is built
 * eagerly whenever an instance is created.
 */
package com.selvarel.price.domain.models

import com.currency.exchange.widgetscrypto.R
import unnamed.WidgetSize

class ListOfWidgets() {
    /**
     * Drawable suffixes follow the grid shape of the WidgetSize, e.g. ic_widget_3_4 goes with
     * Widget3x4; all entries here share the trailing 4.
     */
    val extraLargeWidgets: List<Widgets> = listOf(
        Widgets(resTitle = R.drawable.ic_widget_1_4, widgetSize = WidgetSize.Widget1x4ExtraLargeVerticalList),
        Widgets(resTitle = R.drawable.ic_widget_2_4, widgetSize = WidgetSize.Widget2x4ExtraLargeRectVerticalList),
        Widgets(resTitle = R.drawable.ic_widget_3_4, widgetSize = WidgetSize.Widget3x4ExtraLargeRectVerticalListChart),
        Widgets(resTitle = R.drawable.ic_widget_4_4, widgetSize = WidgetSize.Widget4x4ExtraLargeSquareVerticalListChart)
    )

    /**
     * Large group: every layout is three units in the second dimension, running from 1x3 to 4x3 in
     * the same order as the other groups.
     */
    val largeWidgets: List<Widgets> = listOf(
        Widgets(resTitle = R.drawable.ic_widget_1_3, widgetSize = WidgetSize.Widget1x3LargeVerticalList),
        Widgets(resTitle = R.drawable.ic_widget_2_3, widgetSize = WidgetSize.Widget2x3LargeRectVerticalList),
        Widgets(resTitle = R.drawable.ic_widget_3_3, widgetSize = WidgetSize.Widget3x3LargeSquareVerticalListChart),
        Widgets(resTitle = R.drawable.ic_widget_4_3, widgetSize = WidgetSize.Widget4x3LargeRectVerticalListChart)
    )

    val mediumWidgets: List<Widgets> = listOf(
        Widgets(resTitle = R.drawable.ic_widget_1_2, widgetSize = WidgetSize.Widget1x2MediumVerticalList),
        Widgets(resTitle = R.drawable.ic_widget_2_2, widgetSize = WidgetSize.Widget2x2MediumSquareSingleCryptoChart),
        Widgets(resTitle = R.drawable.ic_widget_3_2, widgetSize = WidgetSize.Widget3x2MediumRectHorizontalListChart),
        Widgets(resTitle = R.drawable.ic_widget_4_2, widgetSize = WidgetSize.Widget4x2MediumRectHorizontalListChart)
    )

    /**
     * Small group: every layout is one unit in the second dimension, with the first running 1 to
     * 4, matching ic_widget_1_1 to ic_widget_4_1.
     */
    val smallWidgets: List<Widgets> = listOf(
        Widgets(resTitle = R.drawable.ic_widget_1_1, widgetSize = WidgetSize.Widget1x1SmallSquare),
        Widgets(resTitle = R.drawable.ic_widget_2_1, widgetSize = WidgetSize.Widget2x1SmallHorizontalSingleCrypto),
        Widgets(resTitle = R.drawable.ic_widget_3_1, widgetSize = WidgetSize.Widget3x1SmallHorizontalSingleCryptoChart),
        Widgets(resTitle = R.drawable.ic_widget_4_1, widgetSize = WidgetSize.Widget4x1SmallHorizontalList)
    )
}
