package unnamed

import kotlinx.coroutines.flow.FlowCollector

/** A flow collector written as one suspend [invoke] of the untyped value (SetupWidgetCallback). */
interface FlowCollector2 : FlowCollector<Any?> {
    suspend fun invoke(value: Any?)

    override suspend fun emit(value: Any?) = invoke(value)
}
