/*
 * Runs a block as a Runnable and reports its outcome twice. Success goes to the result channel and
 * completes the callback, while any throwable is wrapped in a MuzeiTransaction for the channel and
 * completes the callback exceptionally.
 */
package unnamed

import android.os.Trace

class TracedTask(
    val owner: AppUtils,
    val label: String,
    val block: () -> Unit,
    val resultChannel: ResultChannel,
    val callback: CompleterHolder
) : Runnable {

    override fun run() {
        // The flag is read once, so the end of the trace section always pairs with its begin.
        val traceEnabled = RememberImagePainterKt.isTraceEnabled()
        try {
            if (traceEnabled) {
                Trace.beginSection(RememberImagePainterKt.traceSectionName(label))
            }
            try {
                block()
                val suc = ComponentFactory.successResult
                resultChannel.setResult(suc)
                callback.complete(suc)
            } catch (ex: Throwable) {
                resultChannel.setResult(MuzeiTransaction(ex))
                callback.completeExceptionally(ex)
            }
        } finally {
            if (traceEnabled) {
                Trace.endSection()
            }
        }
    }
}
