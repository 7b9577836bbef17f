/*
 * Wraps searchQueryFlow, passes it through a map-filling step and a result step that share one
 * ConcurrentHashMap, then collects everything.
 */
package unnamed

import java.util.concurrent.ConcurrentHashMap

suspend fun CryptoListViewModel.populateMap() {
    val map = ConcurrentHashMap<Any, Any>()

    val sourceFlow = FlowWrapper(searchQueryFlow, 2)
    val filledFlow = TransformingFlow(sourceFlow, MapFillStep(map, null), 1)
    val resultFlow = ChainedFlow(filledFlow, MapResultStep(map, this, null, 0))
    FlowTerminal.collectAll(resultFlow)
}
