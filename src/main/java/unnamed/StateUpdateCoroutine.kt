/*
 * Runs one drag gesture as a resumable state machine. It waits for the first pointer down, resets
 * the owner's offset, then reads pointer events until one in which every change is released, and
 * stores the up position minus the down position in the offset. label records where to resume (0
 * at start, 1 after the first down, 2 after a later event), and scope, downChange and upChange
 * keep the values needed across a suspension. invoke builds a fresh instance for each scope
 * through create before running it.
 */
package unnamed

class StateUpdateCoroutine(
    @JvmField val owner: DragOffsetState,
    frame: CoroutineFrame?,
) : ContinuationBase(
    frame
), Function2<Any?, Any?, Any?> {
    @JvmField var downChange: PointerChange? = null
    @JvmField var upChange: PointerChange? = null
    @JvmField var label: Int = 0
    @JvmField var scope: Any? = null

    /**
     * Each call returns a new instance bound to the same owner, so label starts at 0 and no state
     * carries over between gestures.
     */
    override fun create(o: Any?, frame: CoroutineFrame): CoroutineFrame {
        val b = StateUpdateCoroutine(owner, frame)
        b.scope = o
        return b
    }

    override fun invoke(o: Any?, o1: Any?): Any? {
        return (create(o as PointerScope, o1 as CoroutineFrame) as StateUpdateCoroutine)
            .invokeSuspend(Unit)
    }

    override fun invokeSuspend(o: Any?): Any? {
        var result = o
        val mh = SuspendMarker.COROUTINE_SUSPENDED
        val x = owner
        val e = PointerPass.Initial
        val d = x.offset
        val w: PointerScope
        val down: PointerChange
        var up: PointerChange? = null
        var hasEvent: Boolean
        when (label) {
            0 -> {
                ResultChecks.throwOnFailure(result)
                w = scope as PointerScope
                scope = w
                label = 1
                result = PointerGestures.awaitFirstDown(w, false, e, this)
                // If awaiting suspends, label is already 1, so a later resume re-enters at label 1
                // with the down change as its result.
                if (result === mh) {
                    return mh
                }
                down = result as PointerChange
                d.setValue(PointOffset(0L))
                hasEvent = false
            }
            1 -> {
                w = scope as PointerScope
                ResultChecks.throwOnFailure(result)
                down = result as PointerChange
                d.setValue(PointOffset(0L))
                hasEvent = false
            }
            2 -> {
                up = upChange
                down = downChange as PointerChange
                w = scope as PointerScope
                ResultChecks.throwOnFailure(result)
                hasEvent = true
            }
            else -> {
                throw IllegalStateException("call to \'resume\' before \'invoke\' with coroutine")
            }
        }
        // Wait for an event in which every change is released, then store the distance moved.
        while (true) {
            if (hasEvent) {
                val event = result as PointerEventData
                val changes = event.changes as List<*>
                val size = changes.size
                var index = 0
                while (true) {
                    // Reached only when no change is still pressed; the first change then serves
                    // as the up change.
                    if (index >= size) {
                        up = (event.changes as List<*>)[0] as PointerChange
                        break
                    }
                    if (!PointerChanges.isReleased(changes[index] as PointerChange)) {
                        break
                    }
                    index++
                }
            }
            if (up != null) {
                break
            }
            // The locals are saved into fields before suspending, because a resume at label 2
            // reads them back from there.
            scope = w
            downChange = down
            upChange = up
            label = 2
            result = w.awaitEvent(e, this)
            if (result === mh) {
                return mh
            }
            hasEvent = true
        }
        val c = down.position
        // For example, a down at (10, 20) and an up at (40, 25) store an offset of (30, 5).
        val g = PointOffset.minus(up!!.position, c)
        d.setValue(PointOffset(g))
        return Unit
    }
}
