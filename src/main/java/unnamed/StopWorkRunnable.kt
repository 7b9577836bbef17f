/*
 * Runs one of two deferred actions, chosen by kind. Kind 0 moves an ActionMenuView to the
 * translationX that its BottomAppBar computes. Kind 1 stops the worker registered in a
 * CollectorProcessor under a token's key and interrupts it with code. When flag is false, work in
 * the foreground and tokens that were never registered for the key are left alone. Each worker
 * removal happens under processor.lock.
 */
package unnamed

import androidx.appcompat.widget.ActionMenuView
import com.google.android.material.bottomappbar.BottomAppBar

class StopWorkRunnable : Runnable {

    /**
     * Set to 0 by the BottomAppBar constructor and to 1 by the CollectorProcessor one, and it
     * decides how run casts target and owner.
     */
    val kind: Int
    val target: Any // ActionMenuView or CollectorProcessor
    val owner: Any // BottomAppBar or WidgetIdHolder
    val flag: Boolean
    val code: Int

    constructor(processor: CollectorProcessor, token: WidgetIdHolder, flag: Boolean, code: Int) {
        this.kind = 1
        this.target = processor
        this.owner = token
        this.flag = flag
        this.code = code
    }

    constructor(owner: BottomAppBar, target: ActionMenuView, code: Int, flag: Boolean) {
        this.kind = 0
        this.owner = owner
        this.target = target
        this.code = code
        this.flag = flag
    }

    override fun run() {
        when (kind) {
            0 -> {
                owner as BottomAppBar
                target as ActionMenuView
                val newTx = owner.C(target, code, flag)
                target.translationX = newTx
            }
            else -> {
                val processor = target as CollectorProcessor
                val token = owner as WidgetIdHolder
                val key = token.id.key
                run stop@{
                    if (flag) {
                        // With flag set, the worker is removed without checking foreground state
                        // or token registration.
                        val worker = synchronized(processor.lock) {
                            processor.removeWorker(key)
                        }
                        // interrupt runs after the synchronized block ends, so processor.lock is
                        // not held during it.
                        CollectorProcessor.interrupt(worker, code)
                    } else {
                        val worker = synchronized(processor.lock) {
                            // Work running in the foreground is not stopped here.
                            if (processor.foregroundWorkers[key] != null) {
                                WorkLogger.instance()
                                // return@stop leaves only the stop block, so the logging calls
                                // below still run.
                                return@stop
                            }
                            val tokens = processor.workTokens[key]
                            // A token missing from workTokens[key] returns without stopping
                            // anything.
                            if (tokens == null || !tokens.contains(token)) {
                                return@stop
                            }
                            processor.removeWorker(key)
                        }
                        CollectorProcessor.interrupt(worker, code)
                    }
                }
                WorkLogger.instance()
                WorkLogger.tag("StopWorkRunnable")
            }
        }
    }
}
