/*
 * Loads items, drops duplicates by passing them through a set, and stores the resulting list in
 * owner.itemsState.
 */
package unnamed

class ItemSyncCoroutine(val owner: ItemSyncHost) {
    suspend fun sync() {
        val result = ItemDataSource.loadItems()
        val set = CollectionUtils.toSet(result as Iterable<*>)
        owner.itemsState.update(CollectionUtils.toList(set))
    }
}
