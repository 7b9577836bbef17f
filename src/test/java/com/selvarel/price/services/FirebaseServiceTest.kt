/*
 * Drives FirebaseService under Robolectric. Each test creates the service, passes it
 * RemoteMessages built from string pairs, and then reads what the shadow NotificationManager
 * recorded. One test checks that a push with a title, a body and a deepLinkUrl is posted on
 * channel2 with the link in its content intent. The other checks that two messages post nothing:
 * one carrying the af-uinstall-tracking key, and one with a title but no body.
 */
package com.selvarel.price.services

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.RemoteMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FirebaseServiceTest {

    /**
     * The `!!` fails when the test instance is built if the service is missing; every test reads
     * its shadow.
     */
    private val manager = ApplicationProvider.getApplicationContext<Context>().getSystemService(NotificationManager::class.java)!!

    @After
    fun stop() = stopKoin()

    /**
     * Each pair becomes a string extra, so a repeated key keeps only its last value.
     */
    private fun message(vararg pairs: Pair<String, String>) = RemoteMessage(Bundle().apply {
        pairs.forEach { putString(it.first, it.second) }
    })

    @Test
    fun pushPostsOnChannel2WithTheDeepLink() {
        val service = Robolectric.setupService(FirebaseService::class.java)
        service.onMessageReceived(message(
            "gcm.n.e" to "1", "gcm.n.title" to "BTC up", "gcm.n.body" to "Bitcoin rose 5%",
            "deepLinkUrl" to "https://example.org/news"
        ))
        // single() also fails when more than one notification was posted, not only when none was.
        val posted = shadowOf(manager).allNotifications.single()
        assertEquals("channel2", posted.channelId)
        assertEquals("BTC up", shadowOf(posted).contentTitle)
        assertEquals("Bitcoin rose 5%", shadowOf(posted).contentText)
        // The link is checked on the intent saved inside the content PendingIntent, so the tap
        // would carry it.
        val intent = shadowOf(posted.contentIntent).savedIntent
        assertEquals("https://example.org/news", intent.getStringExtra("deepLinkUrl"))
    }

    @Test
    fun trackingPushAndPushWithoutBodyPostNothing() {
        val service = Robolectric.setupService(FirebaseService::class.java)
        service.onMessageReceived(message("gcm.n.e" to "1", "gcm.n.title" to "t", "gcm.n.body" to "b", "af-uinstall-tracking" to "true"))
        service.onMessageReceived(message("gcm.n.e" to "1", "gcm.n.title" to "only a title"))
        // Both messages went to the same service, so an empty list covers both cases at once.
        assertTrue(shadowOf(manager).allNotifications.isEmpty())
    }
}
