package unnamed

/** A widget's size in launcher cells and the widget kind drawn for that many cells. */
data class CellSize(
    val widgetType: WidgetSize,
    val cellsWidth: Int,
    val cellsHeight: Int
) {
    companion object {
        /** The CellSize for cellsWidth x cellsHeight, or null when no widget kind has those cells. */
        @JvmStatic
        fun of(cellsWidth: Int, cellsHeight: Int): CellSize? {
            val type = WidgetSize.values().firstOrNull {
                it.cellsSize.width == cellsWidth && it.cellsSize.height == cellsHeight
            } ?: return null
            return CellSize(type, cellsWidth, cellsHeight)
        }
    }
}
