/*
 * Runs one data update for the widgets, the price notification and the live wallpaper, and
 * schedules the next update. updateData logs the update and loads the stored widgets, notification
 * items and wallpaper. It draws them at once from stored charts on the main thread, refreshes
 * stale charts in IO coroutines under one SupervisorJob, waits for them, and then redraws.
 * scheduleJob chooses the scheduler from the stored interval: a JobScheduler job for one minute,
 * otherwise unique periodic WorkManager work. Most collaborators are reached through
 * UpdateLogManagerProvider values.
 */
package unnamed

import android.app.NotificationManager
import android.app.job.JobInfo
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import com.selvarel.price.data.workmanager.workers.PeriodicUpdateWorker
import com.selvarel.price.domain.models.CryptoChartsItem
import com.selvarel.price.domain.models.WallpaperItemFull
import java.util.concurrent.TimeUnit
import android.os.Build
import android.os.Bundle
import com.selvarel.price.domain.models.NotificationItem
import com.selvarel.price.domain.models.Tradable
import com.selvarel.price.domain.models.update.UpdateLogType
import com.selvarel.price.domain.models.update.WidgetUpdate
import com.selvarel.price.domain.models.update.WidgetUpdateType
import com.selvarel.price.domain.models.widgets.WidgetItem
import com.selvarel.price.widget.UpdatingWidgetsJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UpdateLogManager {
    suspend fun getUpdateInterval(): Long {
        val updateIntervals = getRepository().loadUpdateTimes()
        return if (updateIntervals.isEmpty()) {
            // no stored interval: fall back to the second of the default update times
            UpdateLogManagerProvider.updateTimeRepository.value.localSource.getUpdateTimes()[1].millisecondsTime
        } else {
            // The last stored time wins: stored times of 300000 and 900000 give 900000 ms.
            updateIntervals.last().millisecondsTime
        }
    }

    /**
     * A non-null updateLogType adds one log entry after the DATA_UPDATE record. refresh passes
     * null, so only the update time is written.
     */
    suspend fun updateData(context: Context, uuid: String, options: UpdateOptions, updateLogType: UpdateLogType?) {
        getRepository().writeWidgetUpdate(WidgetUpdate(WidgetUpdateType.DATA_UPDATE, System.currentTimeMillis()))
        if (updateLogType != null) {
            getRepository().addUpdateLog(updateLogType)
        }
        val start = System.currentTimeMillis()
        // The same interval also serves as the expiry age that decides below whether a chart's
        // full or current data is stale.
        val expireTimeMs = getUpdateInterval()
        expireTimeMs.toUIntervalFormat()
        val widgets = getRepository().loadWidgets()
        // Items are loaded only when both the app's notification preference and the system setting
        // for the app are on. Otherwise the list is empty, and postNotification then cancels the
        // shown notification.
        val notificationItems: List<NotificationItem> = if (UpdateLogManagerProvider.notificationPrefs.value.isEnabled() && UiUtils.getNotificationManager(UpdateLogManagerProvider.appState.value.app.context).areNotificationsEnabled()) {
            getRepository().loadNotifications()
        } else {
            emptyList()
        }
        var wallpaperItem = getRepository().loadWallpaper()
        // The sync still sees the wallpaper item before the app-state check below clears it, so it
        // makes its own check of both wallpaper flags.
        tradableSync.syncUpdateLogs(context, UpdateLogManagerProvider.config.value, UpdateLogManagerProvider.appState.value, getRepository(), UpdateLogManagerProvider.notificationPrefs.value, widgets, notificationItems, wallpaperItem)
        // With the wallpaper off, its item gets no chart, no refresh and no redraw broadcast.
        if (!UpdateLogManagerProvider.appState.value.isWallpaperEnabled()) {
            wallpaperItem = null
        }
        // Widgets, notification items and the wallpaper are all Tradable, so this one list gathers
        // every trading pair shown anywhere.
        val tradables = mutableListOf<Tradable>().apply {
            addAll(notificationItems)
            addAll(widgets)
            if (wallpaperItem != null) add(wallpaperItem)
        }
        val charts = getRepository().getChartsForTradables(tradables)
        // This first draw uses the charts already stored, so shown prices change without waiting
        // for the network.
        withContext(Dispatchers.Main) {
            drawUpdates(options, context, widgets, charts, uuid, notificationItems)
        }

        // refresh charts that are missing or expired and wait until all refreshes have finished
        charts.associateBy { it.tradingPair }.let { chartMap ->
            val tradingPairs = ArrayList<String>()
            tradables.forEach { tradingPairs.addAll(it.tradingPairs) }
            // toSet drops pairs that several tradables show, so each pair is fetched once per
            // update.
            val tradingPairsFmt = tradingPairs.toSet()
            // All launches share this SupervisorJob as parent, so one failing fetch does not
            // cancel the others, and the exception handler receives its error.
            val job = SupervisorJob()
            tradingPairsFmt.forEach { tradingPair ->
                val now = System.currentTimeMillis()
                val chart = chartMap[tradingPair]
                // Choice per pair: a refresh by hand, a missing chart or expired full data fetches
                // the whole chart. Otherwise the current values are fetched only if they have
                // expired, and a fresh chart is skipped.
                if (options.isRefresh || chart == null || chart.isFullDataExpiry(now, expireTimeMs)) {
                    CoroutineScope(Dispatchers.IO + job).launch(UpdateLogManagerProvider.exceptionHandler.value) {
                        refreshFullChart(tradingPair)
                    }
                } else {
                    if (!chart.isCurrentDataExpiry(now, expireTimeMs)) return@forEach
                    CoroutineScope(Dispatchers.IO + job).launch(UpdateLogManagerProvider.exceptionHandler.value) {
                        refreshCurrentChart(tradingPair)
                    }
                }
            }
            // complete() lets the job finish once its children end, so join returns after every
            // launched fetch. Without it, join would never return, since the job stays active.
            job.complete()
            job.join()
        }
        // redraw with the refreshed charts
        val newCharts = getRepository().getChartsForTradables(tradables)
        if (options.isRefresh) {
            // on a refresh the redraw happens no earlier than 2300 ms after the update started
            val duration = System.currentTimeMillis() - start
            // A refresh that took 800 ms waits another 1500 ms. One that took 3000 ms redraws at
            // once.
            if (duration < 2300L) {
                delay(2300L - duration)
            }
        }
        withContext(Dispatchers.Main) {
            drawUpdatesWithWallpaper(options, context, widgets, newCharts, uuid, notificationItems, wallpaperItem)
        }
    }

    /**
     * TradableSync keeps no state of its own, so one instance serves every update.
     */
    private val tradableSync = TradableSync()

    /** Loads the full chart of [tradingPair] and stores it. */
    private suspend fun refreshFullChart(tradingPair: String) {
        MultiServiceProvider().fetchChart(tradingPair)
    }

    /** Loads only the current price of [tradingPair] into its stored chart. */
    private suspend fun refreshCurrentChart(tradingPair: String) {
        MultiServiceProvider().fetchChartValues(tradingPair)
    }

    /**
     * Draws the widgets (and the notification) from [charts]; a refresh by hand shows the
     * progress.
     */
    private suspend fun drawUpdates(options: UpdateOptions, context: Context, widgets: List<WidgetItem>, charts: List<CryptoChartsItem>, uuid: String, notificationItems: List<NotificationItem>) {
        if (options.refreshPrices) {
            // isRefresh reaches the widgets as isTrigger only in this first draw; the second draw
            // passes false.
            updateWidgets(context, widgets, charts, options.isRefresh)
        }
        if (options.refreshNotifications) {
            // updateLogs is false here, so only the second draw records NOTIFICATION_DRAW.
            postNotification(context, notificationItems, false, false)
        }
    }

    /**
     * Draws the refreshed data: widgets, the notification, and asks the live wallpaper to redraw.
     */
    private suspend fun drawUpdatesWithWallpaper(options: UpdateOptions, context: Context, widgets: List<WidgetItem>, charts: List<CryptoChartsItem>, uuid: String, notificationItems: List<NotificationItem>, wallpaperItem: WallpaperItemFull?) {
        if (options.refreshPrices) {
            updateWidgets(context, widgets, charts, false)
        }
        if (options.refreshNotifications) {
            postNotification(context, notificationItems, false, true)
        }
        if (wallpaperItem != null && options.refreshWallpapers) {
            // setPackage limits the broadcast to this app's own receivers.
            context.sendBroadcast(Intent("ACTION_UPDATE_WALLPAPER").setPackage(context.packageName))
        }
        // The uuid passed in by the caller appears only in this log line.
        Log.i(TAG, "$uuid: drawn ${widgets.size} widgets, ${notificationItems.size} notifications, wallpaper ${wallpaperItem != null}")
    }

    /** Periodic work at the stored interval (WorkManager runs it at most every 15 minutes). */
    private suspend fun enqueuePeriodicUpdate(context: Context, policy: ExistingPeriodicWorkPolicy) {
        // The interval is read here rather than passed in, so the request uses the value stored
        // when this coroutine runs.
        val interval = getUpdateInterval()
        val request = PeriodicWorkRequestBuilder<PeriodicUpdateWorker>(interval, TimeUnit.MILLISECONDS)
            .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
            .build()
        // Work is unique by name. With KEEP, as schedule passes, an existing periodic request
        // stays and a new interval does not reach it.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(PeriodicUpdateWorker.WORK_NAME, policy, request)
    }

    /**
     * Schedules the next widget update.
     * @param context used to reach the job scheduler
     */

    suspend fun scheduleJob(context: Context, uuid: String, policy: ExistingPeriodicWorkPolicy) {
        // a one minute interval is served by a job with id Int.MAX_VALUE
        if (getUpdateInterval() == 60000L) {
            // The job is scheduled only when none with this id is pending, so repeated calls do
            // not replace it and reset its deadline.
            if (UiUtils.getJobScheduler(context).allPendingJobs.firstOrNull { it.id == Int.MAX_VALUE } == null) {
                UiUtils.getJobScheduler(context).schedule(
                    JobInfo.Builder(Int.MAX_VALUE, ComponentName(context, UpdatingWidgetsJob::class.java))
                        .setPersisted(true)
                        .setOverrideDeadline(10000000L)
                        .build()
                )
            }
        } else {
            // The work is enqueued in a separate coroutine, so scheduleJob returns without waiting
            // for it.
            CoroutineScope(Dispatchers.IO).launch {
                enqueuePeriodicUpdate(context, policy)
            }
            // Cancelling the fixed id switches off the one-minute job once the interval is longer.
            UiUtils.getJobScheduler(context).cancel(Int.MAX_VALUE)
        }
    }

    companion object {
        /**
         * Every database read and write in this file goes through this repository.
         */
        fun getRepository(): WidgetRoomDataSource = UpdateLogManagerProvider.repository.value

        suspend fun schedule(context: Context, uuid: String) = UpdateLogManagerProvider.instance.scheduleJob(context, uuid, ExistingPeriodicWorkPolicy.KEEP)
        suspend fun refresh(context: Context, uuid: String, options: UpdateOptions) = UpdateLogManagerProvider.instance.updateData(context, uuid, options, null)

        /**
         * Each widget is rebuilt from its item, the chart list and its current size options, and
         * pushed with updateAppWidget. An empty list returns before AppWidgetManager is fetched.
         */
        fun updateWidgets(context: Context, widgets: List<WidgetItem>, updateTypes: List<CryptoChartsItem>, isTrigger: Boolean) {
            if (widgets.isEmpty()) return
            widgets.forEach {
                val appWidgetManager: AppWidgetManager = AppWidgetManager.getInstance(context)
                val options: Bundle? = appWidgetManager.getAppWidgetOptions(it.widgetId)
                appWidgetManager.updateAppWidget(it.widgetId, WidgetRemoteViewsBuilder(it.widgetId, Build.MANUFACTURER, context, options, it, updateTypes, isTrigger).build())
            }
        }

        /**
         * Makes sure updates are scheduled and the shown data is loaded: charts that are missing or
         * expired are fetched and every widget is redrawn.
         */
        suspend fun ensureUpdated(context: Context, uuid: String) {
            // Scheduling runs first, with KEEP, so an existing periodic request survives this
            // call.
            schedule(context, uuid)
            // Not awaited: updateData draws on the main thread, which a receiver's runBlocking holds.
            CoroutineScope(Dispatchers.IO).launch { refresh(context, uuid, UpdateOptions(UpdateOptions.ALL, false)) }
        }

        /** Shows the prices of [push]'s pairs from the stored charts, as NotificationChannels posts them. */
        private suspend fun NotificationManager.showNotification(push: NotificationItem, context: Context, withSound: Boolean) =
            NotificationChannels.showNotification(context, push, getRepository().getChartsForTradable(push), withSound)

        suspend fun postNotification(context: Context, list: List<NotificationItem>, withSound: Boolean, updateLogs: Boolean) {
            if (list.isEmpty()) {
                NotificationChannels.cancelNotifications(context)
            } else {
                if (updateLogs) getRepository().addUpdateLog(UpdateLogType.NOTIFICATION_DRAW)
                // Only the first item is posted. Later items in the list are not shown.
                val push = list.first()
                NotificationChannels.createChannels(context)
                // "notification" is the value of Context.NOTIFICATION_SERVICE.
                val notificationManager = context.getSystemService("notification") as NotificationManager
                coroutineScope {
                    notificationManager.showNotification(push, context, withSound)
                }
            }
        }
    }
}

private const val TAG = "UpdateLogManager"

/** A duration in milliseconds as whole seconds, e.g. 55000 -> "55 s". */
fun formatSeconds(ms: Long): String = "${ms / 1000L} s"

/** An update interval for the log: 60000 -> "1 min", 90000 -> "1 min 30 s". */
private fun Long.toUIntervalFormat(): String {
    // For 150000, minutes is 2 and seconds is 30, giving "2 min 30 s". For 45000, minutes is 0,
    // giving "45 s". Milliseconds under a second are dropped.
    val minutes = this / 60000L
    val seconds = (this % 60000L) / 1000L
    return when {
        minutes == 0L -> "$seconds s"
        seconds == 0L -> "$minutes min"
        else -> "$minutes min $seconds s"
    }
}

/**
 * Records in update_log_entity which shown things an update is about to refresh.
 */
private class TradableSync {
    /**
     * Writes at most two entries: WIDGETS_WORK when any widget exists, and WALLPAPER_SYNC when a
     * wallpaper item exists and both config and app state enable it. Notification items are only
     * counted in the log line.
     */
    suspend fun syncUpdateLogs(
        context: Context,
        config: AppPrefs,
        appState: UpdateAppState,
        repository: WidgetRoomDataSource,
        notificationPrefs: NotificationPrefs,
        widgets: List<WidgetItem>,
        notificationItems: List<NotificationItem>,
        wallpaperItem: WallpaperItemFull?
    ) {
        if (widgets.isNotEmpty()) {
            repository.addUpdateLog(UpdateLogType.WIDGETS_WORK)
        }
        if (wallpaperItem != null && config.isWallpaperEnabled() && appState.isWallpaperEnabled()) {
            repository.addUpdateLog(UpdateLogType.WALLPAPER_SYNC)
        }
        Log.i(TAG, "sync: ${widgets.size} widgets, ${notificationItems.size} notifications (enabled ${notificationPrefs.isEnabled()})")
    }
}
