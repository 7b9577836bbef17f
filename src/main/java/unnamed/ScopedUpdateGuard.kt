/*
 * Coroutine context element that records which DataStore an update runs for, linked to the guard
 * of any enclosing update. checkReentrancy walks the chain through parentGuard and throws
 * IllegalStateException when any level holds the same instance.
 */
package unnamed

import androidx.datastore.core.DataStore
import kotlin.coroutines.CoroutineContext

class ScopedUpdateGuard(
    val parentGuard: ScopedUpdateGuard?,
    val instance: DataStore<*>
) : CoroutineContext.Element {
    /**
     * The companion is the key, so context[ScopedUpdateGuard] looks up this element.
     */
    companion object Key : CoroutineContext.Key<ScopedUpdateGuard>

    fun checkReentrancy(candidate: DataStore<*>) {
        /**
         * This is an identity comparison, so a different DataStore that is merely equal does not
         * trigger the error.
         */
        if (instance === candidate) {
            throw IllegalStateException(
                "Calling updateData inside updateData on the same " +
                        "DataStore instance is not supported\n" +
                        "since updates made in the parent updateData call will not be " +
                        "visible to the nested\n" +
                        "updateData call. See " +
                        "https://issuetracker.google.com/issues/241760537 for details."
            )
        }
        parentGuard?.checkReentrancy(candidate)
    }

    override val key: CoroutineContext.Key<*>
        get() = Key
}
