/*
 * Reacts to any broadcast by queuing one ManualUpdateWorker run under a fixed unique name, so
 * repeated broadcasts do not stack extra runs.
 */
package com.selvarel.price.services

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import com.selvarel.price.data.workmanager.workers.ManualUpdateWorker

class RefreshBroadcast : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (context != null) {
            val workManager = WorkManager.getInstance(context)
            // KEEP ignores the new request while one with this name is pending or running; if
            // expedited quota is used up, the run proceeds as normal work.
            workManager.enqueueUniqueWork(
                "ManualUpdateWorker",
                ExistingWorkPolicy.KEEP,
                OneTimeWorkRequestBuilder<ManualUpdateWorker>()
                    .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                    .build()
            )
        }
    }
}
