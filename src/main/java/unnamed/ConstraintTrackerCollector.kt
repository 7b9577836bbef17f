package unnamed

import java.util.Objects

class ConstraintTrackerCollector(val tracker: ConstraintControllerBase<*>) {
    suspend fun collect(flow: StateProducer) {
        val listener: TrackerListener = object : TrackerListener {
            override fun onStateChanged(state: ConstraintsState) {
                // Every state, met or not, is forwarded to the flow.
                flow.offer(state)
            }
        }

        // Holding the lock keeps listener add and start from interleaving with remove and stop.
        synchronized(tracker.tracker.lock) {
            if (tracker.tracker.listeners.add(listener)) {
                // Only the first listener recomputes the state and starts tracking.
                if (tracker.tracker.listeners.size == 1) {
                    tracker.tracker.state = tracker.tracker.computeState()
                    // The logger, its tag and the state text are read, but nothing is logged
                    ComponentFactory.getInstance()
                    LogTags.tagId
                    Objects.toString(tracker.tracker.state)
                    tracker.tracker.startTracking()
                }
                // A newly added listener gets the current state right away
                listener.onStateChanged(tracker.tracker.state)
            }
        }

        // When the flow closes, the listener is removed, and removing the last one stops tracking.
        awaitClosed(flow) {
            synchronized(tracker.tracker.lock) {
                val removed = tracker.tracker.listeners.remove(listener)
                if (removed && tracker.tracker.listeners.isEmpty()) {
                    tracker.tracker.stopTracking()
                }
            }
        }
    }
}
