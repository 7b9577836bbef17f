/*
 * Returns the current state when it is already a FetchedState. Otherwise it calls refresh, turns
 * any Throwable into FetchError(e, -1), and then returns DataStore.load(owner, false).
 */
package unnamed

import androidx.datastore.core.DataStore

class FetchCoroutine(val owner: DataStore<*>) {
    suspend fun fetch(): FetchResult {
        if (owner.state.current() is FetchedState) {
            return owner.state.current()
        }
        try {
            owner.refresh()
        } catch (e: Throwable) {
            return FetchError(e, -1)
        }
        return DataStore.load(owner, false)
    }
}
