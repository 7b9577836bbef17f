/*
 * Holds a child's layout weight and fill flag with value equality. Weights compare with
 * Float.compareTo, so NaN equals NaN while 0f and -0f differ, which matches the Float.hashCode
 * used in hashCode.
 */
package unnamed

internal class RowColumnParentData(
    var weight: Float = 0f,
    var fill: Boolean = false
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RowColumnParentData) return false

        if (weight.compareTo(other.weight) != 0) return false
        if (fill != other.fill) return false

        return true
    }

    override fun hashCode(): Int {
        return HashMixer.mix(weight.hashCode() * 31, 961, fill)
    }

    override fun toString(): String {
        return "RowColumnParentData(weight=$weight, fill=$fill, crossAxisAlignment=null, flowLayoutData=null)"
    }
}
