package unnamed

import android.content.Context
import android.util.Size
import android.util.SizeF
import com.currency.exchange.widgetscrypto.R

/**
 * The widget kinds, by home-screen cells (columns x rows). WidgetDao stores them by name and
 * converts by ordinal, so this order must not change.
 *
 * [type] picks the widget layout (WidgetViewHolder branches on its ordinal), [maxItems] is how
 * many coins the widget shows at its base size, [itemLayoutId] the layout of one coin.
 */
enum class WidgetSize(
    columns: Int,
    rows: Int,
    val type: Layout,
    val maxItems: Int,
    val itemLayoutId: Int,
) {
    Widget1x1SmallSquare(1, 1, Layout.SINGLE, 1, R.layout.widget_layout_2_1),
    Widget2x2MediumSquareSingleCryptoChart(2, 2, Layout.SQUARE_CHART, 1, R.layout.widget_layout_2_2),
    Widget3x3LargeSquareVerticalListChart(3, 3, Layout.LIST, 3, R.layout.widget_layout_3_1),
    Widget4x4ExtraLargeSquareVerticalListChart(4, 4, Layout.LIST, 4, R.layout.widget_layout_3_1),
    Widget4x5XXLargeSquareVerticalListChart(4, 5, Layout.LIST, 5, R.layout.widget_layout_3_1),
    Widget4x6XXXLargeSquareVerticalListChart(4, 6, Layout.LIST, 6, R.layout.widget_layout_3_1),
    Widget5x6XXXLargeSquareVerticalListChart(5, 6, Layout.LIST, 6, R.layout.widget_layout_3_1),
    Widget2x1SmallHorizontalSingleCrypto(2, 1, Layout.SINGLE, 1, R.layout.widget_layout_2_1),
    Widget3x1SmallHorizontalSingleCryptoChart(3, 1, Layout.SINGLE_CHART, 1, R.layout.widget_layout_3_1),
    Widget4x1SmallHorizontalList(4, 1, Layout.GRID, 4, R.layout.widget_layout_2_1),
    Widget1x2MediumVerticalList(1, 2, Layout.LIST_SMALL, 4, R.layout.widget_layout_2_1),
    Widget1x3LargeVerticalList(1, 3, Layout.LIST_SMALL, 6, R.layout.widget_layout_2_1),
    Widget1x4ExtraLargeVerticalList(1, 4, Layout.LIST_SMALL, 8, R.layout.widget_layout_2_1),
    Widget1x5XXLVerticalList(1, 5, Layout.LIST_SMALL, 10, R.layout.widget_layout_2_1),
    Widget1x6XXXLVerticalList(1, 6, Layout.LIST_SMALL, 12, R.layout.widget_layout_2_1),
    Widget3x2MediumRectHorizontalListChart(3, 2, Layout.GRID, 3, R.layout.widget_layout_2_2),
    Widget4x2MediumRectHorizontalListChart(4, 2, Layout.GRID, 4, R.layout.widget_layout_2_2),
    Widget2x3LargeRectVerticalList(2, 3, Layout.LIST, 6, R.layout.widget_layout_2_1),
    Widget4x3LargeRectVerticalListChart(4, 3, Layout.LIST, 3, R.layout.widget_layout_3_1),
    Widget2x4ExtraLargeRectVerticalList(2, 4, Layout.LIST, 8, R.layout.widget_layout_2_1),
    Widget2x5XXLRectVerticalList(2, 5, Layout.LIST, 10, R.layout.widget_layout_2_1),
    Widget2x6XXXLRectVerticalList(2, 6, Layout.LIST, 12, R.layout.widget_layout_2_1),
    Widget3x4ExtraLargeRectVerticalListChart(3, 4, Layout.LIST, 4, R.layout.widget_layout_3_1),
    Widget3x5XXLRectVerticalListChart(3, 5, Layout.LIST, 5, R.layout.widget_layout_3_1),
    Widget3x6XXXLVerticalListChart(3, 6, Layout.LIST, 6, R.layout.widget_layout_3_1);

    /** Cells wide and high. */
    val cells: Size = Size(columns, rows)
    val cellsSize: Size get() = cells
    val dimensions: Size get() = cells

    /** The base size in dp, from the launcher's cell formula 70 × cells − 30. */
    val size: Size = Size(70 * columns - 30, 70 * rows - 30)
    val baseSize: Size get() = size

    /** How many coins event parameters report for this widget. */
    val cryptoCount: Int get() = maxItems

    val layoutType: LayoutType get() = type.layoutType
    val containerLayoutId: Int get() = type.containerLayoutId

    /** Counts the coin rows or columns that fit the widget's cells. */
    val layoutHelper: ItemsCounter =
        ItemsCounter(maxItems / (if (type.layoutType == LayoutType.HORIZONTAL_LIST) columns else rows), type)

    /** The chart as fractions of one coin item's width and height; null when it has no chart. */
    val chartSize: SizeF?
        get() = when (itemLayoutId) {
            R.layout.widget_layout_2_2 -> SizeF(0.9f, 0.45f)
            R.layout.widget_layout_3_1 -> SizeF(0.45f, 0.6f)
            else -> null
        }

    /** How the coins are placed: stacked (0), a single coin (1) or side by side (2). */
    enum class LayoutType { VERTICAL_LIST, SINGLE, HORIZONTAL_LIST }

    /** The widget layouts; [capacity] is how many coin slots the layout has. */
    enum class Layout(val layoutType: LayoutType, val containerLayoutId: Int, val capacity: Int) {
        LIST_SMALL(LayoutType.VERTICAL_LIST, R.layout.widget_layout_list_small, 16),
        LIST(LayoutType.VERTICAL_LIST, R.layout.widget_layout_list, 16),
        GRID(LayoutType.HORIZONTAL_LIST, R.layout.widget_layout_grid, 4),
        SQUARE_CHART(LayoutType.SINGLE, R.layout.widget_layout_2_2, 1),
        SINGLE(LayoutType.SINGLE, R.layout.widget_layout_2_1, 1),
        SINGLE_CHART(LayoutType.SINGLE, R.layout.widget_layout_3_1, 1),
    }

    /**
     * [perCell] coins per cell along the list (rows for stacked lists, columns for side-by-side).
     */
    class ItemsCounter(val perCell: Int, val layout: Layout) {
        /**
         * Coins that fit the widget's current cells, at least 1 and at most the layout's slots.
         * Cells not known yet (0) are taken from the base size in dp.
         */
        fun countItems(context: Context, baseWidth: Int, baseHeight: Int, widthCells: Int, heightCells: Int): Int {
            val cells = if (layout.layoutType == LayoutType.HORIZONTAL_LIST) {
                if (widthCells > 0) widthCells else (baseWidth + 30) / 70
            } else {
                if (heightCells > 0) heightCells else (baseHeight + 30) / 70
            }
            return (cells * perCell).coerceIn(1, layout.capacity)
        }
    }
}
