package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.Continuation

/*
 * The search pipeline of CryptoListViewModel.populateMap: the query flow, a step that fills the
 * shared map from each query, and a step that publishes the coins the map lets through.
 */

/** The upstream flow read unchanged; [kind] is the number the caller passes. */
class FlowWrapper<T>(upstream: Flow<T>, val kind: Int) : Flow<T> by upstream

/** Each value of [upstream] mapped through [transform]. */
class TransformingFlow<T, R>(upstream: Flow<T>, transform: suspend (T) -> R, val kind: Int) :
    Flow<R> by upstream.map(transform)

/** [upstream] with [action] run on each value before it is passed on. */
class ChainedFlow<T>(upstream: Flow<T>, action: suspend (T) -> Unit) : Flow<T> by upstream.onEach(action)

object FlowTerminal {
    /** Collects [flow] to its end, ignoring the values. */
    suspend fun collectAll(flow: Flow<*>) {
        flow.collect { }
    }
}

/** Stores the trimmed, lower-cased query under [QUERY_KEY], replacing the previous one. */
class MapFillStep(val map: ConcurrentHashMap<Any, Any>, completion: Continuation<*>?) : suspend (String) -> String {
    override suspend fun invoke(query: String): String {
        map[QUERY_KEY] = query.trim().lowercase()
        return query
    }

    companion object {
        const val QUERY_KEY = "query"
    }
}

/**
 * Publishes the coins whose symbol or name contains the stored query (every coin for an empty
 * query), each flagged by whether it is picked.
 */
class MapResultStep(
    val map: ConcurrentHashMap<Any, Any>,
    val viewModel: CryptoListViewModel,
    completion: Continuation<*>?,
    val flags: Int,
) : suspend (String) -> Unit {
    override suspend fun invoke(query: String) {
        val needle = map[MapFillStep.QUERY_KEY] as String? ?: ""
        val selected = viewModel.selectedSymbols
        viewModel.filteredItemsFlow.value = viewModel.items.toList()
            .filter { needle.isEmpty() || it.symbol.lowercase().contains(needle) || it.name.lowercase().contains(needle) }
            .map { it.copy(isActive = selected?.containsKey(it.symbol) == true) }
    }
}
