/*
 * Runs country detection through UpdateCountryCoroutine, which is given this worker and can
 * therefore reach the four injected dependencies. App enqueues it as unique work with KEEP and a
 * connected-network constraint. Any Exception ends the run with a retry.
 */
package com.selvarel.price.data.workmanager.workers

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import unnamed.CountryDetector
import unnamed.CountryRepository
import unnamed.PromotionRepository
import unnamed.RiskWarningStore
import unnamed.UpdateCountryCoroutine

/**
 * Detects the user's country, stores its risk warning and promoted product, and stops the unique
 * work "updateCountryWorkName" once a country is known (UpdateCountryCoroutine).
 */
class UpdateCountryWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params), KoinComponent {
    /**
     * Each of these four is resolved from Koin on its first .value, not when WorkManager creates
     * the worker.
     */
    val countryInfoService: Lazy<CountryDetector> = inject()
    val countryRepository: Lazy<CountryRepository> = inject()
    val riskWarningStore: Lazy<RiskWarningStore> = inject()
    val promotionRepository: Lazy<PromotionRepository> = inject()

    override suspend fun doWork(): Result {
        return try {
            UpdateCountryCoroutine(this).run()
            Result.success()
        } catch (e: Exception) {
            Log.w("UpdateCountryWorker", "country detection failed", e)
            Result.retry()
        }
    }

    companion object {
        /**
         * App enqueues under this name with ExistingWorkPolicy.KEEP, so each launch leaves a
         * pending or running instance in place.
         */
        const val WORK_NAME = "updateCountryWorkName"
    }
}
