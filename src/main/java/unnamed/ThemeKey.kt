/*
 * Value key over theme and resourceId: equals needs both to match, and hashCode is 31 times the
 * theme's hash plus the id, so theme hash 7 and id 3 give 220.
 */
package unnamed

import android.content.res.Resources

/** A [Resources.Theme] and resource identifier tuple. */
class Key(val theme: Resources.Theme, val resourceId: Int) {
    override fun equals(other: kotlin.Any?): Boolean {
        if (this === other) return true
        if (other !is Key) return false
        if (theme != other.theme) return false
        return resourceId == other.resourceId
    }

    override fun hashCode(): Int {
        var result = theme.hashCode()
        result = (31 * result) + resourceId
        return result
    }

    override fun toString(): String = "Key(theme=$theme, id=$resourceId)"
}
