/*
 * Keeps a widget update job running and logs at each minute boundary. It stops when the job's
 * update interval has passed, the log interval is not one minute, or the widget stops needing
 * updates, and then it reports the job finished.
 */
package unnamed

import android.app.job.JobParameters
import android.util.Log
import kotlinx.coroutines.delay
import com.selvarel.price.domain.models.update.UpdateLogType
import com.selvarel.price.widget.UpdatingWidgetsJob

suspend fun renewalLoop(job: UpdatingWidgetsJob, appWidgetName: String, jobStarted: Long, jobParameters: JobParameters) {
    // When no update is needed, job Int.MAX_VALUE is cancelled and jobFinished is not called.
    if (!job.shouldUpdate(appWidgetName)) {
        val jobScheduler = UiUtils.getJobScheduler(job.applicationContext)
        jobScheduler.cancel(Int.MAX_VALUE)
        return
    }
    if (job.shouldUpdate(appWidgetName)) {
        var updateLogType = UpdateLogManagerProvider.currentLogTimeInterval()
        while (true) {
            val now = System.currentTimeMillis()
            // Time left in the job window, which turns negative once jobStarted plus
            // UPDATE_INTERVAL_MILLIS has passed.
            val jobDuration = jobStarted + UpdatingWidgetsJob.UPDATE_INTERVAL_MILLIS - now
            if ((jobDuration < 0L) ||
                (updateLogType != 60000L)
            ) {
                break
            }
            formatSeconds(jobDuration)
            UpdateLogManagerProvider.writeLog(
                job.applicationContext,
                appWidgetName,
                UpdateOptions(7, false),
                UpdateLogType.PERIODIC_JOB
            )
            // Wait until the start of the next full minute
            val currentTime2 = System.currentTimeMillis()
            // Rounds up to the next minute: at 125000 ms this gives (2 + 1) * 60000 - 125000 =
            // 55000 ms, and exactly on a boundary it waits a full 60000 ms.
            val sleepTime = (currentTime2 / 60000L + 1) * 60000L - currentTime2
            formatSeconds(sleepTime)
            delay(sleepTime)
            if (!job.shouldUpdate(appWidgetName)) {
                break
            }
            updateLogType = UpdateLogManagerProvider.currentLogTimeInterval()
        }
    }
    // false asks the scheduler not to reschedule this job.
    job.jobFinished(jobParameters, false)
    Log.e("RENEWAL", "$appWidgetName useful work is DONE")
}
