package unnamed

import com.selvarel.price.domain.models.CryptoChartsItem
import java.text.NumberFormat
import java.util.Locale

/**
 * Locale-aware texts of a wallpaper price row.
 */
object LocalContextKey {
    /**
     * The current price in [locale]: two decimals from 1 up, up to six below 1; "-" without a
     * stored chart.
     */
    fun formatPrice(locale: Locale, item: CryptoChartsItem?): String {
        if (item == null) return "-"
        val format = NumberFormat.getNumberInstance(locale).apply {
            if (item.fCurrentPrice >= 1.0) {
                minimumFractionDigits = 2
                maximumFractionDigits = 2
            } else {
                minimumFractionDigits = 2
                maximumFractionDigits = 6
            }
        }
        return format.format(item.fCurrentPrice)
    }

    /**
     * The change from the chart's first value to its last, in percent with a sign, e.g. "+2.50%";
     * empty when the chart has fewer than two values or starts at 0.
     */
    fun formatChange(locale: Locale, chartValues: List<Float>): String {
        if (chartValues.size < 2 || chartValues.first() == 0f) return ""
        val percent = (chartValues.last() - chartValues.first()) / chartValues.first() * 100f
        return String.format(locale, "%+.2f%%", percent)
    }

    /** True when the chart ends at or above where it started. */
    fun isRising(chartValues: List<Float>): Boolean =
        chartValues.isNotEmpty() && chartValues.last() >= chartValues.first()
}
