/*
 * Background JobService that keeps widgets, notifications and the live wallpaper refreshed while
 * any of them is in use. onStartJob launches an IO coroutine that first calls shouldUpdate; if
 * nothing needs data it finishes the job with a reschedule request, otherwise renewalLoop handles
 * the rest of the run. onStopJob cancels that coroutine, and onDestroy launches updateWidgets to
 * schedule the following run.
 */
package com.selvarel.price.widget

import android.app.job.JobParameters
import android.app.job.JobService
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import unnamed.UpdateWidgetsContinuation
import unnamed.renewalLoop
import unnamed.AppPrefs
import unnamed.Navigator
import unnamed.TextHelper
import unnamed.WidgetRoomDataSource

class UpdatingWidgetsJob : JobService() {

    private val cryptoRepository by inject<WidgetRoomDataSource>()

    private val networkStatus by inject<AppPrefs>()

    private val widgetSettings by inject<Navigator>()

    private var updateJob: Job? = null

    override fun onStartJob(jobParameters: JobParameters?): Boolean {
        val startTime = System.currentTimeMillis()

        // Label built from the short id of this instance's toString, passed to renewalLoop and
        // shouldUpdate to tag this run.
        val name = "JOB[${TextHelper.shortId(this.toString())}]"

        updateJob = CoroutineScope(Dispatchers.IO).launch {
            while (true) {
                // jobFinished with true asks the scheduler to retry later under the job's backoff
                // policy rather than drop the job.
                if (!shouldUpdate(name)) {
                    cancel()
                    jobFinished(jobParameters, true)
                    break
                }
                val startActionTime = System.currentTimeMillis()
                // Updates every minute until UPDATE_INTERVAL_MILLIS after startTime, then finishes the job.
                renewalLoop(this@UpdatingWidgetsJob, name, startTime, jobParameters!!)
                break
                val endActionTime = System.currentTimeMillis()

                val actionTime = endActionTime - startActionTime
                val timeout = if (actionTime > UPDATE_INTERVAL_MILLIS) {
                    UPDATE_INTERVAL_MILLIS
                } else {
                    UPDATE_INTERVAL_MILLIS - actionTime
                }
                delay(timeout)
            }
        }
        // True tells the system work continues on another thread, keeping the job active until
        // jobFinished is called.
        return true
    }

    override fun onStopJob(jobParameters: JobParameters?): Boolean {
        updateJob?.cancel()
        // True asks the scheduler to reschedule the job after the system stops it.
        return true
    }

    override fun onDestroy() {
        super.onDestroy()

        val name = "JOB[${TextHelper.shortId(this.toString())}]"

        CoroutineScope(Dispatchers.IO).launch {
            updateWidgets()
        }
    }

    /**
     * Returns false only when there are no notifications to serve, no widgets and no active
     * wallpaper; for example, disabled notifications plus one saved widget still return true.
     */
    suspend fun shouldUpdate(s: String): Boolean {

        val notificationsAreEnabled = networkStatus.isNotificationEnabled()

        val notifications = if (notificationsAreEnabled) {
            cryptoRepository.loadNotifications()
        } else {
            emptyList()
        }

        val widgets = cryptoRepository.loadWidgets()

        val wallpaperEnabled =
            (networkStatus.isWallpaperEnabled() && widgetSettings.isWallpaperActive())

        return !(notifications.isEmpty() && widgets.isEmpty() && !wallpaperEnabled)

    }

    /**
     * Schedules the next updates (for a one-minute interval the next run of this job) while
     * anything is shown.
     */
    private suspend fun updateWidgets() {
        UpdateWidgetsContinuation(this, "JOB[${TextHelper.shortId(this.toString())}]").run()
    }

    companion object {
        /**
         * Eight minutes, which is 480000 milliseconds.
         */
        val UPDATE_INTERVAL_MILLIS = TimeUnit.MINUTES.toMillis(8)
    }
}
