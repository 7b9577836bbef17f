package unnamed

/** Cells from the cell size this device's launcher showed before (see [DeviceGridJson]). */
class DeviceGridResolver(
    private val grid: DeviceGridJson,
    private val size: LauncherSize
) : SizeResolver {
    override fun resolve(): CellSize? {
        if (!grid.isKnown) return null
        return CellSize.of(grid.cellsFor(size.width, grid.cellWidth), grid.cellsFor(size.height, grid.cellHeight))
    }
}
