/*
 * When invoked as a cancellation callback, disposes the handle of every node in the array it was
 * built with, whatever the cause.
 */
package unnamed

class DisposeHandlersOnCancel(
    val nodes: Array<out AwaitNode>
) : CancellationCallback {
    fun disposeAll() {
        nodes.forEach { it.handle.dispose() }
    }

    override fun invoke(cause: Throwable?) {
        disposeAll()
    }

    override fun toString(): String = "DisposeHandlersOnCancel[$nodes]"
}
