/*
 * A key pairing a nullable Int with any value, with hand-written equality and hashing.
 */
package unnamed

data class JoinedKey(
    val left: Int?,
    val right: Any?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is JoinedKey) return false
        // A null left on this key throws here.
        if (left!! != other.left) return false
        return right == other.right
    }

    // enum values hash by their ordinal
    override fun hashCode(): Int {
        val rightHash = when (right) {
            is Enum<*> -> right.ordinal
            null -> 0
            else -> right.hashCode()
        }
        // For example, left 2 with an enum of ordinal 1 gives 1 + 2*31 = 63.
        return rightHash + left!!.hashCode() * 31
    }
}
