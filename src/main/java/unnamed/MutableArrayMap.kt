package unnamed

class MutableArrayMap : ArrayBackedMap, MutableMap<Any?, Any?> {
    @JvmField
    var entryView: EntrySetView? = null

    @JvmField
    var keyView: KeySetView? = null

    @JvmField
    var valuesView: ValuesView? = null

    /**
     * Create a new map with the mappings from the given map.
     */
    constructor(map: ArrayBackedMap) : super(0) {
        var index = 0
        val otherCount = map.count
        // Capacity is reserved before copying, so the backing arrays can take all of [map].
        ensureCapacity(count + otherCount)
        if (count == 0) {
            // Empty target: copy the backing arrays directly
            if (otherCount > 0) {
                ArrayCopy.copyInts(0, 0, otherCount, map.hashes, hashes)
                // Keys and values are interleaved, so twice the count of slots is copied.
                ArrayCopy.copyObjects(0, 0, otherCount shl 1, map.keyValues, keyValues)
                count = otherCount
            }
        } else {
            while (index < otherCount) {
                put(map.keyAt(index), map.valueAt(index))
                index++
            }
        }
    }

    /**
     * Create a new map with a given initial capacity.
     */
    constructor(initialCapacity: Int) : super(initialCapacity)

    /**
     * Returns a set view of the mappings, created on first use.
     */
    override val entries: MutableSet<MutableMap.MutableEntry<Any?, Any?>>
        get() {
            // Views are created once and cached, so later calls return the same instance.
            var view = entryView
            if (view == null) {
                view = EntrySetView(this, 0)
                entryView = view
            }
            @Suppress("UNCHECKED_CAST")
            return view as MutableSet<MutableMap.MutableEntry<Any?, Any?>>
        }

    /**
     * Returns true if every element of [collection] is a key of this map.
     */
    fun containsAllKeys(collection: Collection<*>): Boolean {
        for (element in collection) if (!super.containsKey(element)) return false
        return true
    }

    /**
     * Removes every key in [collection] from this map.
     * @return `true` if any mapping has been removed.
     */
    fun removeAllKeys(collection: Collection<*>): Boolean {
        // A change in count shows whether anything was removed. Duplicate or absent keys do not
        // affect the result.
        val osize = count
        for (element in collection) super.remove(element)
        return osize != count
    }

    /**
     * Returns a set view of the keys, created on first use.
     */
    override val keys: MutableSet<Any?>
        get() {
            var view = keyView
            if (view == null) {
                view = KeySetView(this)
                keyView = view
            }
            @Suppress("UNCHECKED_CAST")
            return view as MutableSet<Any?>
        }

    override fun putAll(from: Map<out Any?, Any?>) {
        val osize = count
        // Pre-sizing avoids repeated growth. When keys overlap, capacity can exceed the final
        // size.
        ensureCapacity(from.size + osize)
        for (entry in from.entries) {
            put(entry.key, entry.value)
        }
    }

    override val values: MutableCollection<Any?>
        get() {
            var view = valuesView
            if (view == null) {
                view = ValuesView(this)
                valuesView = view
            }
            @Suppress("UNCHECKED_CAST")
            return view as MutableCollection<Any?>
        }
}
