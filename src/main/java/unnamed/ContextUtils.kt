package unnamed

import android.content.Context
import androidx.core.os.ConfigurationCompat
import java.util.Locale

/** Context lookups for drawing widgets inside the app. */
object ContextUtils {
    /** The first locale of the context's configuration (the default locale when it has none). */
    @JvmStatic
    fun getPrimaryLocale(context: Context): Locale =
        ConfigurationCompat.getLocales(context.resources.configuration)[0] ?: Locale.getDefault()

    /** dp in pixels of this context's display. */
    @JvmStatic
    fun dpScaledPx(context: Context, dp: Int): Int = DimensionUtils.dpToPx(context, dp.toFloat())
}
