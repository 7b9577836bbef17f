/*
 * Applies a caller's transform to the current data under a mutex, writing to the DataStore and
 * updating the in-memory state only when the result differs, and refuses with an
 * IllegalStateException once initialization has finished.
 */
package unnamed

import androidx.datastore.core.DataStore
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class DataStoreUpdater(
    private val mutex: Mutex,
    private val initializer: InitializerApi,
    private val dataState: DragState,
    private val dataStore: DataStore<*>,
) {

    suspend fun transformData(transform: ListCollectSuspend): CatalogsSet {
        mutex.withLock {
            check(!initializer.initialized) {
                "InitializerApi.updateData should not be called after initialization is complete."
            }
            val newData = transform(dataState.value)
            // Equal results skip the store write, and the current value is returned.
            if (newData != dataState.value) {
                dataStore.update(newData, false)
                dataState.value = newData
            }
            return dataState.value
        }
    }
}
