package com.selvarel.price

import android.app.Application
import androidx.appcompat.app.AppCompatDelegate
import com.google.firebase.FirebaseApp
import org.koin.core.KoinApplication
import org.koin.core.context.startKoin
import unnamed.DispatchFunction1
import unnamed.StartupService

/** The application class that the manifest names: starts Koin with the app's modules. */
class App : Application() {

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
    }
}
