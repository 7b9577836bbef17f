package unnamed

import android.content.Context
import android.graphics.Color

/** Text and icon colours of the widget colour themes (ThemeColor, by ordinal). */
object ColorUtilsKt {
    /** A representative colour of each theme, in ThemeColor order. */
    private val themeColors = intArrayOf(
        Color.WHITE,
        0xFF8E8E93.toInt(),
        Color.BLACK,
        0xFFFFC83D.toInt(),
        0xFF2EBD85.toInt(),
        0xFFE0464E.toInt(),
        0xFF7B4DDB.toInt(),
        0xFF2F6FE0.toInt()
    )

    /** Themes with a dark background: gray, black, purple and blue. */
    private fun isDark(ordinal: Int) = ordinal == 1 || ordinal == 2 || ordinal == 6 || ordinal == 7

    /** Text over a see-through widget: white on the dark themes, black on the others. */
    @JvmStatic
    fun getTextColor(context: Context, type: ThemeColor): Int =
        if (isDark(type.ordinal)) Color.WHITE else Color.BLACK

    /** Text over the opaque theme colour: black on white and yellow, white on the others. */
    @JvmStatic
    fun getOpaqueTextColor(context: Context, type: ThemeColor): Int =
        if (type.ordinal == 0 || type.ordinal == 3) Color.BLACK else Color.WHITE

    /** The colour the coin icons are picked for. */
    @JvmStatic
    fun getIconTint(context: Context, type: ThemeColor): Int = themeColors[type.ordinal % themeColors.size]

    /** Which icon variant (one per theme) suits a tint; unknown tints take the first. */
    @JvmStatic
    fun iconVariantIndex(tint: Int): Int = themeColors.indexOf(tint).coerceAtLeast(0)
}
