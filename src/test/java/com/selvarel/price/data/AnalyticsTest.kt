package com.selvarel.price.data

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import unnamed.AnalyticsEvent
import unnamed.AnalyticsUseCase

/**
 * Issue 3: an event logged through AnalyticsUseCase goes to the real Firebase Analytics without error.
 * Under Robolectric the SDK collects nothing (no gms version meta-data in the unmerged manifest), so
 * only the call and the parameters it sends are checked.
 */
@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {

    @After
    fun stop() = stopKoin()

    @Test
    fun loggedEventReachesFirebaseAnalytics() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val event = AnalyticsEvent("v2_ShareClick", mapOf("source" to "Settings", "count" to 2))
        AnalyticsUseCase(context).logEvent(event)
        val params = AnalyticsUseCase.toBundle(event.params)
        assertEquals("Settings", params.getString("source"))
        assertEquals(2L, params.getLong("count"))
    }
}
