/*
 * Runs the same writeLog call as ManualUpdateWorker on each scheduled run. The only differences
 * are the flag false in UpdateOptions and the PERIODIC_WORK log type.
 */
package com.selvarel.price.data.workmanager.workers

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.selvarel.price.domain.models.update.UpdateLogType
import unnamed.UpdateLogManagerProvider
import unnamed.UpdateOptions

/**
 * The periodic update for intervals other than one minute (UpdateLogManager.scheduleJob).
 */
class PeriodicUpdateWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        UpdateLogManagerProvider.writeLog(
            applicationContext,
            "PeriodicUpdateWorker",
            UpdateOptions(UpdateOptions.ALL, false),
            UpdateLogType.PERIODIC_WORK
        )
        // Success is reported whenever writeLog returns, so a run never asks WorkManager for a
        // retry.
        return Result.success()
    }

    companion object {
        /**
         * Code that enqueues or cancels this work as unique work has to use this exact string.
         */
        const val WORK_NAME = "PeriodicUpdateWorker"
    }
}
