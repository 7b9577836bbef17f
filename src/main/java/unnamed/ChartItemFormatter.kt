package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.selvarel.price.domain.models.CryptoChartsItem
import java.text.NumberFormat
import java.util.Locale

/** Texts and colours of one chart preview item: today's change and the current price. */
object ChartItemFormatter {

    /** Change of the current price against the first value of today, in percent (0 with no chart). */
    fun changePercent(item: CryptoChartsItem): Double {
        if (item.chartValues.isEmpty()) return 0.0
        val first = item.chartValues[item.getFirstTodayIndex()].toDouble()
        if (first == 0.0) return 0.0
        return (item.fCurrentPrice - first) / first * 100.0
    }

    fun isRising(item: CryptoChartsItem): Boolean = changePercent(item) >= 0.0

    @Composable
    fun lineColor(item: CryptoChartsItem): Color =
        if (isRising(item)) LocalChartPalette.current.risingLineColor else LocalChartPalette.current.fallingLineColor

    @Composable
    fun changeColor(item: CryptoChartsItem): Color =
        if (isRising(item)) LocalChartPalette.current.risingTextColor else LocalChartPalette.current.fallingTextColor

    /** For example "+2.35%" or "-0.80%". */
    fun formatChange(item: CryptoChartsItem, locale: Locale): String =
        String.format(locale, "%+.2f%%", changePercent(item))

    /** The current price with grouping; prices below 1 keep up to 6 decimals. */
    fun formatDisplayPrice(item: CryptoChartsItem, locale: Locale): String {
        val price = item.fCurrentPrice
        // A negative price is the "not loaded yet" default of CryptoChartsItem.
        if (price < 0) return "-"
        val format = NumberFormat.getNumberInstance(locale)
        format.minimumFractionDigits = 2
        format.maximumFractionDigits = if (price < 1.0) 6 else 2
        return format.format(price)
    }
}
