package com.selvarel.price

import android.app.Application
import androidx.appcompat.app.AppCompatDelegate
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.google.firebase.FirebaseApp
import com.selvarel.price.data.workmanager.workers.UpdateCountryWorker
import org.koin.core.KoinApplication
import org.koin.core.context.startKoin
import unnamed.DispatchFunction1
import unnamed.StartupService

/**
 * The application class that the manifest names: starts Koin with the app's modules and enqueues
 * the country check, which cancels itself once a country is known (UpdateCountryCoroutine).
 */
open class App : Application() {

    override fun onCreate() {
        super.onCreate()
        // Firebase reads its options from resource values (google_app_id and the rest), as the
        // google-services plugin would write them; without them it stays uninitialised.
        FirebaseApp.initializeApp(this)
        @Suppress("UNCHECKED_CAST")
        startKoin(DispatchFunction1(2, this) as KoinApplication.() -> Unit)
        // The theme chosen in Settings stays after a restart.
        AppCompatDelegate.setDefaultNightMode(
            when (StartupService(this).getThemeMode()) {
                StartupService.ThemeMode.DARK -> AppCompatDelegate.MODE_NIGHT_YES
                StartupService.ThemeMode.LIGHT -> AppCompatDelegate.MODE_NIGHT_NO
                else -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
            }
        )
        WorkManager.getInstance(this).enqueueUniqueWork(
            UpdateCountryWorker.WORK_NAME,
            ExistingWorkPolicy.KEEP,
            OneTimeWorkRequestBuilder<UpdateCountryWorker>()
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build()
        )
    }
}
