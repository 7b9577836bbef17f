package com.selvarel.price

import androidx.work.testing.WorkManagerTestInitHelper

/**
 * App as the tests start it (named in robolectric.properties): WorkManager is set up before
 * App.onCreate, as the WorkManagerInitializer of a device's merged manifest does. It is the test
 * WorkManager, whose work runs when a test says its constraints are met (WorkManagerTestInitHelper).
 */
class TestApp : App() {
    override fun onCreate() {
        WorkManagerTestInitHelper.initializeTestWorkManager(this)
        super.onCreate()
    }
}
