/*
 * Read-only window over an IndexedSource, from offset up to toIndex, that shifts each index by
 * offset.
 */
package unnamed

class SubListView<E>(val source: IndexedSource<E>, val offset: Int, toIndex: Int) : AbstractList<E>(), ReadOnlyList<E> {
    val length: Int

    init {
        CoroutineLauncher.checkRangeIndexes(offset, toIndex, source.size)
        length = toIndex - offset
    }

    override val size: Int
        get() = length

    override fun get(index: Int): E {
        CoroutineLauncher.checkElementIndex(index, length)
        return source[offset + index]
    }

    override fun subList(fromIndex: Int, toIndex: Int): List<E> {
        CoroutineLauncher.checkRangeIndexes(fromIndex, toIndex, length)
        // Nested views keep the original source: with offset 2, subList(1, 3) covers source
        // indices 3 to 5, 5 excluded.
        return SubListView(source, fromIndex + offset, offset + toIndex)
    }
}
