/*
 * Read-only Map.Entry whose equality and hash follow the Map.Entry rules, so it compares equal to
 * any entry with an equal key and value.
 */
package unnamed

/**
 * A map entry that can only be read.
 */
public open class ReadOnlyEntry<Key, out Value>(
    final override val key: Key,
    private val entryValue: Value,
) : Map.Entry<Key, Value> {

    override val value: Value
        get() = entryValue

    final override fun equals(other: Any?): Boolean {
        val otherEntry = other as? Map.Entry<*, *> ?: return false

        return otherEntry.key == key && otherEntry.value == value
    }

    /**
     * A null key or value counts as hash 0.
     */
    final override fun hashCode(): Int =
        ((key?.hashCode() ?: 0) xor (value?.hashCode() ?: 0))

    final override fun toString(): String = "$key=$value"
}
