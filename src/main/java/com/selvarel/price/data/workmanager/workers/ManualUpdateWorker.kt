/*
 * Hands one refresh to UpdateLogManagerProvider.writeLog. It passes the worker's name,
 * UpdateOptions built from UpdateOptions.ALL with the flag true, and the MANUAL_UPDATE log type.
 */
package com.selvarel.price.data.workmanager.workers

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.selvarel.price.domain.models.update.UpdateLogType
import unnamed.UpdateLogManagerProvider
import unnamed.UpdateOptions

/**
 * A refresh asked for from a widget (RefreshBroadcast): reloads every shown chart and redraws.
 */
class ManualUpdateWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        UpdateLogManagerProvider.writeLog(
            applicationContext,
            "ManualUpdateWorker",
            UpdateOptions(UpdateOptions.ALL, true),
            UpdateLogType.MANUAL_UPDATE
        )
        // Success is reported whenever writeLog returns, so WorkManager never schedules a retry of
        // this run.
        return Result.success()
    }
}
