package com.selvarel.price

import android.app.Application
import androidx.appcompat.app.AppCompatDelegate
import org.koin.core.KoinApplication
import org.koin.core.context.startKoin
import unnamed.DispatchFunction1
import unnamed.StartupService

/** The application class that the manifest names: starts Koin with the app's modules. */
class App : Application() {

    override fun onCreate() {
        super.onCreate()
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
