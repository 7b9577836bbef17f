/*
 * Collecting passes the held list and the given collector to emitEach.
 */
package unnamed

class ListFlowCollector(val items: List<*>) {
    suspend fun collect(flowCollector: DataStoreUpdater) {
        emitEach(items, flowCollector)
    }
}
