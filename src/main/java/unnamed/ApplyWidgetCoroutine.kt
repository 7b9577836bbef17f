/*
 * Runs drag detection on the pointer scope with one gesture block built from the stored handlers
 * and the node's config. When detection is cancelled, a DragCancelled event is posted to the
 * node's event channel if there is one, and the cancellation is rethrown only if the caller's
 * scope is inactive.
 */
package unnamed

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

class ApplyWidgetCoroutine(
    private val node: DragNode,
    private val pointerScope: PointerScope,
    private val onDragStart: DragStartHandler,
    private val onDrag: DragHandler,
    private val onDragEnd: DragStopHandler,
    private val onDragCancel: DragStopHandler,
    private val shouldStart: DragPredicate,
) {
    suspend operator fun invoke(scopeArg: CoroutineScope) {
        try {
            // The config is read once per call, so a later change to node.config only takes effect
            // on the next invocation.
            val config = node.config
            detectDrag(
                pointerScope,
                DragGestureBlock(onDragCancel, DragRef(), config, onDragStart, shouldStart, onDragEnd, onDrag, null),
            )
        } catch (cause: CancellationException) {
            // The event is posted before the rethrow check, so it is sent whether or not the
            // cancellation propagates.
            node.eventChannel?.post(DragCancelled)
            // Rethrow only when the surrounding scope is no longer active.
            if (!scopeArg.isActive) throw cause
        }
    }
}
