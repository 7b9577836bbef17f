package unnamed

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SnapshotMutationPolicy
import androidx.compose.runtime.mutableStateOf
import com.currency.exchange.widgetscrypto.R
import com.selvarel.price.domain.models.CryptoChartsItem
import java.text.NumberFormat
import java.util.Locale
import kotlin.math.abs

/** Price and chart styling shared by the widgets and the catalogue chart previews. */
object ChartStyle {
    /** Rising when the last chart value is not below the first; an empty chart counts as rising. */
    @JvmStatic
    fun isPriceRising(chartValues: List<Float>): Boolean =
        chartValues.isEmpty() || chartValues.last() >= chartValues.first()

    /** The current price in the locale's digits; "—" while no price is stored (a negative price). */
    @JvmStatic
    fun formatPrice(locale: Locale, data: CryptoChartsItem): String {
        val price = data.fCurrentPrice
        if (price < 0) return "—"
        val format = NumberFormat.getNumberInstance(locale)
        // Cheap coins keep more decimals so they do not show as 0.00.
        val decimals = when {
            price >= 1.0 -> 2
            price >= 0.01 -> 4
            else -> 8
        }
        format.minimumFractionDigits = 2
        format.maximumFractionDigits = decimals
        return format.format(price)
    }

    /** The change from the first to the last chart value in percent, signed, e.g. "+1.25%". */
    @JvmStatic
    fun formatChange(locale: Locale, chartValues: List<Float>): String {
        val first = chartValues.firstOrNull()
        val last = chartValues.lastOrNull()
        val change = if (first == null || last == null || first == 0f) 0.0 else (last - first) * 100.0 / abs(first)
        val sign = if (change >= 0) "+" else "-"
        return sign + String.format(locale, "%.2f%%", abs(change))
    }

    /** The widget background for a colour theme; a fully transparent widget has none. */
    @JvmStatic
    fun getBackgroundResource(context: Context, type: ThemeColor, transparency: Float): Int {
        if (transparency == 0f) return android.R.color.transparent
        return when (type.ordinal) {
            0 -> R.drawable.bg_widget_white
            1 -> R.drawable.bg_widget_gray
            2 -> R.drawable.bg_widget_black
            3 -> R.drawable.bg_widget_yellow
            4 -> R.drawable.bg_widget_green
            5 -> R.drawable.bg_widget_red
            6 -> R.drawable.bg_widget_purple
            else -> R.drawable.bg_widget_blue
        }
    }

    @JvmStatic
    fun <T> createState(value: T, policy: SnapshotMutationPolicy<T>): MutableState<T> = mutableStateOf(value, policy)
}
