/*
 * Iterates a segmented channel. hasNext claims the next receive cell by incrementing the channel's
 * receiver counter, locates that cell's segment, and tries to take an element. When no element is
 * there yet, it suspends through awaitHasNext, which registers this iterator as the cell's waiter.
 * state carries the taken element from hasNext to next, so next must follow a hasNext that
 * returned true. continuation holds the suspended caller until it is resumed.
 * takeNextOrNotifyHasNext keeps claiming later cells when a registration fails.
 */
package unnamed

class ChannelIteratorImpl(val channel: SegmentedChannel) : SuspendWaiter {
    /**
     * The suspended hasNext caller; set while this iterator waits in a cell, cleared once an
     * element is taken or the close is reported.
     */
    var continuation: SuspendContinuation<Boolean>? = null

    /**
     * Passes the waiting cell to the suspended continuation's cancelSegment; does nothing when no
     * caller is suspended.
     */
    override fun cancelSegment(segment: WaiterSegment, index: Int) {
        continuation?.cancelSegment(segment, index)
    }

    // The received element, or a marker while nothing was received yet or the channel is closed
    var state: Any? = ChannelMarkers.NO_RECEIVE_RESULT


    /**
     * Returns true at once when state already holds an element; otherwise each pass of the loop
     * claims one new receiver index.
     */
    fun hasNext(frame: ContinuationFrame): Any? {
        val current = state
        var hasElement = true
        if (current === ChannelMarkers.NO_RECEIVE_RESULT || current === ChannelMarkers.CHANNEL_CLOSED) {
            val channel = this.channel
            var segment = SegmentedChannel.receiveSegmentUpdater.get(channel) as CellSegment
            while (true) {
                if (channel.isClosedForReceive()) {
                    // Recorded before the cause is checked, so a later next throws the channel's
                    // receive exception instead of returning a marker.
                    state = ChannelMarkers.CHANNEL_CLOSED
                    val closeCause = channel.getCloseCause()
                    if (closeCause != null) {
                        throw closeCause
                    }
                    hasElement = false
                    break
                }
                val receiverIndex = SegmentedChannel.receiversUpdater.getAndIncrement(channel)
                val segmentSize = ChannelMarkers.SEGMENT_SIZE
                // For example, with a segment size of 32, receiver index 70 maps to segment 2,
                // cell 6.
                val segmentId = receiverIndex / segmentSize
                val cellIndex = (receiverIndex % segmentSize).toInt()
                if (segment.id != segmentId) {
                    // A null segment means this cell can't be reached, so the loop claims a fresh
                    // index.
                    segment = channel.findReceiveSegment(segmentId, segment) ?: continue // Retry
                }
                val result = channel.updateCellReceive(segment, cellIndex, receiverIndex, null)
                if (result === ChannelMarkers.SUSPEND) {
                    throw IllegalStateException("unreachable")
                }
                // FAILED loses this cell; earlier segments are cleaned only if a sender already
                // passed this index, then another index is claimed.
                if (result === ChannelMarkers.FAILED) {
                    if (receiverIndex < channel.getSendersCounter()) {
                        segment.cleanPrev()
                    }
                    continue
                }
                if (result === ChannelMarkers.SUSPEND_NO_WAITER) {
                    // No element yet and no waiter was given, so this iterator registers itself on
                    // the same cell and suspends.
                    return awaitHasNext(frame, segment, cellIndex, receiverIndex)
                }
                segment.cleanPrev()
                state = result
                break
            }
        }
        return hasElement
    }

    private fun awaitHasNext(frame: ContinuationFrame, segment: CellSegment, index: Int, receiverIndex: Long): Any? {
        val channel = this.channel
        // A reusable cancellable continuation wraps the intercepted frame; it is released if
        // registration throws, so it isn't left half set up.
        val cont = CancellableContinuations.getOrCreateReusable(ContinuationIntrinsics.intercepted(frame))
        try {
            continuation = cont
            // Second attempt on the same cell, this time passing this iterator as the waiter.
            val result = channel.updateCellReceive(segment, index, receiverIndex, this)
            // SUSPEND means the waiter is registered, and the continuation stays pending until it
            // is resumed.
            if (result === ChannelMarkers.SUSPEND) {
                cancelSegment(segment, index)
            } else if (result === ChannelMarkers.FAILED) {
                if (receiverIndex < channel.getSendersCounter()) {
                    segment.cleanPrev()
                }
                // Retries on later cells. It resumes with true only when an element was taken,
                // because the closed path resumes the caller itself and SUSPEND leaves it waiting.
                if (takeNextOrNotifyHasNext()) {
                    cont.resumeValue(true, null)
                }
            } else {
                segment.cleanPrev()
                state = result
                continuation = null
                cont.resumeValue(true, null)
            }
        } catch (e: Throwable) {
            cont.releaseReusable()
            throw e
        }
        // Gives the suspension marker while still pending, or the value if the continuation was
        // already resumed above.
        return cont.getResult()
    }

    // Returns true when an element was taken; false when the waiter was already resumed or registered
    private fun takeNextOrNotifyHasNext(): Boolean {
        val channel = this.channel
        var segment = SegmentedChannel.receiveSegmentUpdater.get(channel) as CellSegment
        // Same claim loop as hasNext, but it always passes this iterator as waiter, so
        // SUSPEND_NO_WAITER is treated as impossible.
        while (true) {
            if (channel.isClosedForReceive()) {
                // Safe to unwrap only because awaitHasNext assigns continuation before any call
                // reaches here.
                val waiting = continuation!!
                continuation = null
                state = ChannelMarkers.CHANNEL_CLOSED
                val closeCause = channel.getCloseCause()
                if (closeCause == null) {
                    waiting.resumeWith(Result.success(false))
                } else {
                    waiting.resumeWith(Result.failure(closeCause))
                }
                return false
            }
            val receiverIndex = SegmentedChannel.receiversUpdater.getAndIncrement(channel)
            val segmentSize = ChannelMarkers.SEGMENT_SIZE
            val segmentId = receiverIndex / segmentSize
            val cellIndex = (receiverIndex % segmentSize).toInt()
            if (segment.id != segmentId) {
                segment = channel.findReceiveSegment(segmentId, segment) ?: continue // Retry
            }
            val result = channel.updateCellReceive(segment, cellIndex, receiverIndex, this)
            if (result === ChannelMarkers.SUSPEND) {
                cancelSegment(segment, cellIndex)
                return false
            }
            if (result === ChannelMarkers.FAILED) {
                if (receiverIndex < channel.getSendersCounter()) {
                    segment.cleanPrev()
                }
                continue
            }
            if (result === ChannelMarkers.SUSPEND_NO_WAITER) {
                throw IllegalStateException("unexpected")
            }
            segment.cleanPrev()
            state = result
            continuation = null
            return true
        }
    }

    /**
     * Returns the next element in the iteration, assuming that it was already received by the channel.
     */
    fun next(): Any? {
        val result = state
        check(result !== ChannelMarkers.NO_RECEIVE_RESULT) { "`hasNext()` has not been invoked" } // check hasNext call
        // Reset so each element is handed out once; a second next without hasNext fails the check
        // above.
        state = ChannelMarkers.NO_RECEIVE_RESULT
        // If hasNext() returned false, next() should rethrow the exception that was received from the channel
        if (result === ChannelMarkers.CHANNEL_CLOSED) throw channel.getReceiveException()
        return result
    }
}
