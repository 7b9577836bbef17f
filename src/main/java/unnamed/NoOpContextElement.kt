package unnamed

import kotlin.coroutines.CoroutineContext

/**
 * Coroutine context element that serves as its own key.
 */
object NoOpContextElement : CoroutineContext.Element, CoroutineContext.Key<NoOpContextElement> {
    /**
     * Because the object is its own key, context[NoOpContextElement] returns this element.
     */
    override val key: CoroutineContext.Key<*>
        get() = this

    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R =
        operation(initial, this)
}
