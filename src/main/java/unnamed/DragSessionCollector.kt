/*
 * Repeatedly takes one event from the owner's event channel while the scope's job is active or
 * absent. A start event is reported to the owner, and then a drag runs on dragState at user-input
 * priority. Afterwards, the event left in the session picks the stop or cancel callback, and
 * cancellation during the drag also reports cancel.
 */
package unnamed

import java.util.concurrent.CancellationException

suspend fun collectDragSession(self: DragGestureOwner, scope: CoroutineScope2) {
    // Keeps listening while the scope's job is active (or there is no job)
    while (scope.getContext().get(ModeHandler.KEY).let { it == null || it.isActive() }) {
        val session = DragSession(0)
        session.value = self.eventChannel?.receive()
        val s = session.value
        if (s is DragStartedEvent) {
            DragGestureOwner.onDragStarted(self, s)
            val mode = ResultPollingLoop(session, self, null)
            try {
                val p = self.dragState
                p.drag(InputPriority.UserInput, MutationBlock(mode, p, null))
                val drag = session.value
                if (drag is DragStoppedEvent) {
                    DragGestureOwner.onDragStopped(self, drag)
                } else if (drag is DragCancelledEvent) {
                    DragGestureOwner.onDragCancelled(self)
                }
            } catch (e: CancellationException) {
                DragGestureOwner.onDragCancelled(self)
            }
        }
    }
}
