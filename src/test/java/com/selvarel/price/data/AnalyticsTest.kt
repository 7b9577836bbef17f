package com.selvarel.price.data

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import stubs.FirebaseAnalyticsSink
import unnamed.AnalyticsEvent
import unnamed.AnalyticsUseCase

/**
 * An event logged through the app's AnalyticsUseCase goes to Firebase Analytics with its
 * parameters, whole numbers as long; stubs/FirebaseAnalyticsSink takes what the SDK would collect.
 */
@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {

    @After
    fun stop() = stopKoin()

    @Test
    fun loggedEventReachesFirebaseAnalytics() {
        FirebaseAnalyticsSink.events.clear()
        val analytics = KoinJavaComponent.get<AnalyticsUseCase>(AnalyticsUseCase::class.java)
        analytics.logEvent(AnalyticsEvent("v2_ShareClick", mapOf("source" to "Settings", "count" to 2)))

        val (name, params) = FirebaseAnalyticsSink.events.last()
        assertEquals("v2_ShareClick", name)
        assertEquals("Settings", params.getString("source"))
        assertEquals(2L, params.getLong("count"))
    }
}
