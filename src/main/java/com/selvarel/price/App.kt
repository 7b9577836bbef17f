package com.selvarel.price

import android.app.Application
import org.koin.core.KoinApplication
import org.koin.core.context.startKoin
import unnamed.DispatchFunction1

/** The application class that the manifest names: starts Koin with the app's modules. */
class App : Application() {

    override fun onCreate() {
        super.onCreate()
        @Suppress("UNCHECKED_CAST")
        startKoin(DispatchFunction1(2, this) as KoinApplication.() -> Unit)
    }
}
