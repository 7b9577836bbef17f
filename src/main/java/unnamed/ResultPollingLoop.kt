/*
 * Loops on state.value until it becomes JsonNull or InfraredStartDecodeFailureResponse. It passes
 * each InfraredIntroduceDecodeFailureResponse to the collector, then refills the state from
 * config's event channel.
 */
package unnamed

class ResultPollingLoop(
    val state: DragState,
    val config: DragGestureOwner,
) : suspend ((Any) -> Unit) -> Unit {
    override suspend fun invoke(collector: (Any) -> Unit) {
        while (true) {
            val current = state.value
            if (current is JsonNull || current is InfraredStartDecodeFailureResponse) return
            if (current is InfraredIntroduceDecodeFailureResponse) collector(current)
            state.value = config.eventChannel?.receive()
        }
    }
}
