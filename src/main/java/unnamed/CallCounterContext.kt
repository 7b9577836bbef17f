/*
 * Coroutine context element that carries an AtomicInteger counter starting at zero and is
 * registered under the companion's KEY. fold applies the operation to this single element, and
 * get, minusKey and plus fall back to CoroutineContext.Element's defaults, which match against
 * that key.
 */
package unnamed

import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.CoroutineContext

class CallCounterContext(val context: kotlin.coroutines.ContinuationInterceptor) : CoroutineContext.Element {

    val counter = AtomicInteger(0)

    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R  = operation(initial, this)
    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? = super.get(key)
    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext = super.minusKey(key)

    override fun plus(context: CoroutineContext): CoroutineContext = super.plus(context)
    override val key: CoroutineContext.Key<*> get() = KEY

    companion object {
        val KEY = MultiServiceProvider(24)
    }
}
