/*
 * A value type whose color is fixed to PackedColor.defaultColor. Equality and hashing use only
 * that color, compared through PackedColor.equalsPacked, and toString formats it with
 * PackedColor.describe and always prints rippleAlpha as null.
 */
package unnamed

class RippleConfiguration {
    val color: Long = PackedColor.defaultColor

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RippleConfiguration) return false
        if (!PackedColor.equalsPacked(color, other.color)) return false
        val rippleAlpha: Any? = null
        val otherRippleAlpha: Any? = null
        if (rippleAlpha != otherRippleAlpha) return false
        return true
    }

    override fun hashCode(): Int = color.hashCode() * 31

    override fun toString(): String =
        "RippleConfiguration(color=" + PackedColor.describe(color) + ", rippleAlpha=null)"
}
