/*
 * Each side is computed on demand. Both insets are asked for that side with the same density, and
 * direction where there is one, and the larger value is kept. For example, tops of 24 and 0 give
 * 24. Equality and hashing follow the ordered pair, so a union of a and b does not equal a union
 * of b and a unless a and b are equal.
 */
package unnamed

import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.ui.unit.Density
import kotlin.math.max

/**
 * Combines two insets; every side takes the larger of the two values.
 */
class UnionIntrinsicMeasure(
    val first: WindowInsets,
    val second: WindowInsets
) : WindowInsets {
    override fun getTop(density: Density): Int {
        return max(first.getTop(density), second.getTop(density))
    }

    override fun getBottom(density: Density): Int {
        return max(first.getBottom(density), second.getBottom(density))
    }

    override fun getLeft(density: Density, direction: LayoutDirection): Int {
        return max(first.getLeft(density, direction), second.getLeft(density, direction))
    }

    override fun getRight(density: Density, direction: LayoutDirection): Int {
        return max(first.getRight(density, direction), second.getRight(density, direction))
    }

    override fun hashCode(): Int {
        val result = first.hashCode()
        // The order matters here: the second hash is multiplied by 31 and the first is added.
        return second.hashCode() * 31 + result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Only another union can match. A different WindowInsets with the same sides does not.
        if (other !is UnionIntrinsicMeasure) return false
        return other.first == first && other.second == second
    }

    override fun toString() = "(${first} \u222a ${second})"
}
