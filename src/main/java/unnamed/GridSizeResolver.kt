package unnamed

/**
 * Cells from the launcher's own report. Mode 1 uses the cell spans some launchers put in the
 * options; mode 0 uses Android's sizing rule, where n cells span at least 70 * n - 30 dp.
 */
class GridSizeResolver(
    private val size: LauncherSize,
    private val mode: Int
) : SizeResolver {
    override fun resolve(): CellSize? =
        if (mode == 1) {
            if (size.spanX > 0 && size.spanY > 0) CellSize.of(size.spanX, size.spanY) else null
        } else {
            CellSize.of(cellsFor(size.width), cellsFor(size.height))
        }

    private fun cellsFor(dp: Int): Int = maxOf(1, (dp + 30) / 70)
}
