/*
 * Holds a destination id, optional nav options and an optional argument bundle. Equality and
 * hashing look at the values inside the bundle. Two entries are equal when their ids and options
 * match and either the bundles compare equal or every key in this entry's bundle maps to an equal
 * value in the other's.
 */
package unnamed

import android.os.Bundle

public class NavEntryState(val destinationId: Int) {
    var navOptions: androidx.navigation.NavOptions? = null
    var arguments: Bundle? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is NavEntryState) {
            return false
        }

        if (this.destinationId != other.destinationId) return false
        if (this.navOptions != other.navOptions) return false
        // This covers both bundles being null, or bundles that compare equal.
        if (this.arguments == other.arguments) return true

        // A null bundle here means the other entry's bundle is not null, so the entries differ.
        val arguments = arguments ?: return false

        // Bundles are compared key by key over this entry's keys
        for (key in arguments.keySet()) {
            if (arguments.get(key) != other.arguments?.get(key)) {
                return false
            }
        }

        return true
    }

    override fun hashCode(): Int {
        var result = destinationId
        result = 31 * result + (navOptions?.hashCode() ?: 0)
        val arguments = arguments ?: return result

        for (key in arguments.keySet()) {
            // Each value's hash is mixed in with the multiply-by-31 step, and a null value counts
            // as 0.
            result = 31 * result + (arguments.get(key)?.hashCode() ?: 0)
        }

        return result
    }

    /**
     * Shows the id in hex, for example id 255 gives NavEntryState(0xff). The arguments are left
     * out.
     */
    override fun toString(): String = buildString {
        append(NavEntryState::class.java.simpleName)
        append("(0x")
        append(Integer.toHexString(destinationId))
        append(")")
        if (navOptions != null) {
            append(" navOptions=")
            append(navOptions)
        }
    }
}
