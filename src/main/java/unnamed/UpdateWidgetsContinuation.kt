/*
 * When the job says the given reason needs an update, schedules one with the job's application
 * context, always under the label Job.onDestroy().
 */
package unnamed

import android.content.Context

import com.selvarel.price.widget.UpdatingWidgetsJob

class UpdateWidgetsContinuation(
    val job: UpdatingWidgetsJob,
    val reason: String
) {
    suspend fun run() {
        if (job.shouldUpdate(reason)) {
            val applicationContext: Context = job.applicationContext
            UpdateLogManagerProvider.scheduleUpdate(applicationContext, "Job.onDestroy()")
        }
    }
}
