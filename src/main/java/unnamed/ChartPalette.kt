package unnamed

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Colours and line widths of the chart previews, built by UiUtils.createChartTheme for the light or dark theme. */
@Immutable
class ChartPalette(
    val cycleColor: Color,
    val lineWidth: Dp,
    val gridColor: Color,
    val axisColor: Color,
    val infoColor: Color,
    val infoBackground: Color,
    val textColor: Color,
    val risingLineColor: Color,
    val fallingLineColor: Color,
    val risingTextColor: Color,
    val fallingTextColor: Color,
    val backgroundColor: Color,
    val chartBackground: Color,
    val thinLineWidth: Dp,
    val dividerColor: Color,
    val secondaryTextColor: Color,
)

/** The chart palette of the current screen; screens provide UiUtils.createChartTheme(). */
val LocalChartPalette = staticCompositionLocalOf<ChartPalette> { error("No ChartPalette provided") }

object ChartDefaults {
    /** Width of the main chart line. */
    fun lineWidth(): Dp = 1.75.dp
}
