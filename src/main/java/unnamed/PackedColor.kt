package unnamed

import androidx.compose.ui.graphics.Color

/** Compose's Color value-class helpers on the packed Long form (Color.Unspecified, equals-impl0, toString-impl). */
object PackedColor {
    val defaultColor: Long = Color.Unspecified.value.toLong()

    fun equalsPacked(first: Long, second: Long): Boolean = Color(first.toULong()) == Color(second.toULong())

    fun describe(color: Long): String = Color(color.toULong()).toString()
}
