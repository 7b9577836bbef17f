/*
 * Awaits the owner's readiness signal first, then collects the state's buffered update flow into a
 * StateCollector bound to the owner.
 */
package unnamed

class StateRefreshCoroutine(private val owner: StateOwner) {
    suspend fun run() {
        with(owner) {
            (readiness.signal as ReadySignal).await()
            val flow = FlowOps.withBuffer(state().updates, -1)
            flow.collect(StateCollector(1, owner))
        }
    }
}
