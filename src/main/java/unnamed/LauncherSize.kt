package unnamed

/**
 * The size a launcher reports for a placed widget (AppWidgetManager options, in dp), with the
 * cell spans that some launchers add (-1 when absent). The portrait size is minWidth x maxHeight.
 */
data class LauncherSize(
    val minWidth: Int,
    val maxWidth: Int,
    val minHeight: Int,
    val maxHeight: Int,
    val spanX: Int,
    val spanY: Int
) {
    val width: Int get() = minWidth
    val height: Int get() = maxHeight
}
