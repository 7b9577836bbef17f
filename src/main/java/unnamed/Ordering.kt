/*
 * Abstract base for types that compare against other Ordering values; its companion object is
 * empty.
 */
package unnamed

abstract class Ordering : Comparable<Ordering> {
    companion object
}
