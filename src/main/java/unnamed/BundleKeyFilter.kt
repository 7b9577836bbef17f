/*
 * Acts as a string predicate that accepts only keys the given Bundle lacks.
 */
package unnamed

import android.os.Bundle

class BundleKeyFilter(
    private val mode: Int,
    private val bundle: Bundle,
) : Function1<String, Boolean> {
    override fun invoke(key: String): Boolean {
        return !bundle.containsKey(key)
    }
}
