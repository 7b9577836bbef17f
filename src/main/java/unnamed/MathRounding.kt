package unnamed

import kotlin.math.roundToInt

/** Rounding to the nearest whole number (halves up), as drawing code needs pixel counts. */
object MathRounding {
    fun round(value: Float): Int = value.roundToInt()

    fun round(value: Double): Int = value.roundToInt()

    fun roundToInt(value: Double): Int = value.roundToInt()
}
