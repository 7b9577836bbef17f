/*
 * Supplies a lazy layout with its items. The count is the number of intervals in itemProvider.
 * Keys come from keyMapper, falling back to itemProvider when keyMapper returns null. Each item is
 * composed inside LazyLayoutPinnableItem with the state's pinned items, so it can stay pinned.
 */
package unnamed

import androidx.compose.runtime.Composable

class LazyItemProvider(
    val state: iq0,
    val itemProvider: hx2,
    val keyMapper: ue,
) : v02 {
    override val itemCount: Int
        get() = itemProvider.intervals.size

    override fun getKey(index: Int): Any {
        val keyFactory = keyMapper.getKey(index)
        return if (keyFactory != null) keyFactory else itemProvider.getKey(index)
    }

    override fun getIndex(key: Any): Int =
        keyMapper.getIndex(key)

    @Composable
    override fun Item(
        index: Int,
        key: Any,
    ) {
        LazyLayoutPinnableItem(key, index, state.pinnedItems) { itemContent(index) }
    }

    /**
     * Only itemProvider decides equality and the hash, so two instances with different state or
     * keyMapper still compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is LazyItemProvider) {
            return false
        }
        return itemProvider == other.itemProvider
    }

    override fun hashCode(): Int = itemProvider.hashCode()
}
