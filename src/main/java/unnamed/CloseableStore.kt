/*
 * Keeps AutoCloseable resources in a registry, either keyed or in a plain list. clear() closes
 * them all, but only on its first call, and onCleared() runs on every call. Once the store is
 * cleared, addCloseable closes new resources at once. Map access in all three methods goes through
 * the registry's lock.
 */
package unnamed

abstract class CloseableStore {
    val registry: CloseableRegistry? = CloseableRegistry()

    open fun onCleared(){

    }

    fun addCloseable(key: String, closeable: AutoCloseable) {
        val registry = this.registry
        if (registry != null) {
            if (registry.isClosed) {
                // Already cleared: the new resource is closed right away
                CloseableRegistry.closeSafely(closeable)
            } else {
                val previous = synchronized(registry.lock) {
                    registry.closeablesByKey.put(key, closeable)
                }
                // A resource replaced under the same key is closed
                CloseableRegistry.closeSafely(previous)
            }
        }
    }

    fun clear() {
        val registry = this.registry
        if (registry != null && !registry.isClosed) {
            registry.isClosed = true
            synchronized(registry.lock) {
                for (closeable in registry.closeablesByKey.values) {
                    CloseableRegistry.closeSafely(closeable)
                }
                for (closeable in registry.closeables) {
                    CloseableRegistry.closeSafely(closeable)
                }
                // Only the unkeyed list is emptied, so keyed entries stay in the map and
                // getCloseable still returns them after clearing.
                registry.closeables.clear()
            }
        }
        onCleared()
    }

    fun getCloseable(key: String): AutoCloseable? {
        val registry = this.registry ?: return null
        return synchronized(registry.lock) {
            registry.closeablesByKey[key]
        }
    }

}
