/*
 * Orders deep link matches by testing, in turn, whether each is a default, its rank, whether it
 * has arguments, how many arguments it has, whether it is exact, and finally its index. The match
 * that wins the first deciding test compares as greater, so a maximum search picks it.
 */
package unnamed

import android.os.Bundle
import androidx.navigation.NavDestination

class DeepLinkMatch(
    val destination: NavDestination,
    val arguments: Bundle?,
    val isDefault: Boolean,
    val rank: Int,
    val isExact: Boolean,
    val index: Int,
) : Comparable<DeepLinkMatch> {
    override fun compareTo(other: DeepLinkMatch): Int {
        if (isDefault && !other.isDefault) {
            return 1
        }
        if (!isDefault && other.isDefault) {
            return -1
        }
        val rankDiff = rank - other.rank
        if (rankDiff > 0) {
            return 1
        }
        if (rankDiff < 0) {
            return -1
        }
        if (arguments != null && other.arguments == null) {
            return 1
        }
        if (arguments == null && other.arguments != null) {
            return -1
        }
        if (arguments != null) {
            val size = other.arguments!!
            val sizeDiff = arguments.size() - size.size()
            if (sizeDiff > 0) {
                return 1
            }
            if (sizeDiff < 0) {
                return -1
            }
        }
        if (isExact && !other.isExact) {
            return 1
        } else if (!isExact && other.isExact) {
            return -1
        }
        // This is reached only when every earlier test ties. For indexes 2 and 5 it returns -3, so
        // the lower index compares as smaller.
        return index - other.index
    }
}
