/*
 * Turns incoming Firebase Cloud Messaging pushes into one system notification and hands refreshed
 * push tokens to AppsFlyer. onMessageReceived reads title and body from the message's notification
 * payload, or else from the raw intent extras through NotificationBundle, and posts only when both
 * texts exist. An optional deepLinkUrl data entry becomes a tap action that opens MainActivity
 * with the link.
 */
package com.selvarel.price.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import com.appsflyer.AppsFlyerLib
import com.selvarel.price.presentation.activity.MainActivity
import com.currency.exchange.widgetscrypto.R
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import kotlin.random.Random
import unnamed.NotificationBundle
import unnamed.RemoteNotification

class FirebaseService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {

        super.onMessageReceived(message)

        // Messages carrying this data key are dropped without showing anything.
        if (message.data.containsKey("af-uinstall-tracking")) return
        // Null for data-only pushes, which then fall back to parsing the intent extras.
        var notification = message.notification?.let { RemoteNotification(it.title, it.body) }

        // Parse the notification from the raw message bundle if it has not been parsed yet
        if (notification == null) {
            val messageBundle = message.toIntent().extras ?: android.os.Bundle()
            if (NotificationBundle.isValid(messageBundle)) {
                val remoteNotification = RemoteNotification(
                    NotificationBundle(messageBundle)
                )
                notification = remoteNotification
            }
        }
        var intent: PendingIntent? = null
        val title: String? = notification?.title

        if (notification == null) {
            val messageBundle = message.toIntent().extras ?: android.os.Bundle()
            if (NotificationBundle.isValid(messageBundle)) {
                val remoteNotification = RemoteNotification(
                    NotificationBundle(messageBundle)
                )
                notification = remoteNotification
            }
        }
        val body: String? = notification?.body

        val deepLinkUrl = message.data["deepLinkUrl"]

        // A push missing either text shows nothing, even if it carries a deep link.
        if (title != null && body != null) {

            val context = applicationContext

            val name: CharSequence = context.getString(R.string.bitcoin_price_firebase)

            val description = context.getString(R.string.channel_description)

            val notificationManager: NotificationManager =
                context.getSystemService(NotificationManager::class.java)!!

            // Recreating the channel on each message is harmless: Android keeps an existing
            // channel's importance and sound and only updates its name and description.
            val channel = NotificationChannel(
                "channel2",
                name,
                NotificationManager.IMPORTANCE_DEFAULT
            )

            channel.apply {
                this.description = description
                this.setSound(null,null)
            }

            notificationManager.createNotificationChannel(channel)

            val nManager = context.getSystemService(NotificationManager::class.java)!!

            // Without a deep link no content intent is set, so a tap only dismisses the
            // notification through auto-cancel.
            if (deepLinkUrl != null) {
                val activityIntent =
                    Intent(context, MainActivity::class.java).apply {
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        putExtra("deepLinkUrl", deepLinkUrl)
                    }

                // A random request code below 100000 keeps each push's PendingIntent separate, so
                // FLAG_UPDATE_CURRENT rarely rewrites an earlier link; FLAG_IMMUTABLE is required
                // when targeting Android 12 or later.
                intent = PendingIntent.getActivity(
                    context,
                    Random.nextInt(100000),
                    activityIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            }
            val builder = Notification.Builder(context, "channel2")
                .setSmallIcon(R.drawable.ic_bitcoin_universal)
                .setColor(
                    context.getColor(R.color.red_chart)
                )
                .setContentTitle(title)
                .setContentText(body)
                .setStyle(Notification.DecoratedCustomViewStyle())
                .setOngoing(false)
                .setAutoCancel(true)

            intent?.let { builder.setContentIntent(it) }

            val resultNotification = builder.build()

            // The fixed id 0 makes each new push replace the previous notification instead of
            // adding another.
            nManager.notify(0, resultNotification)
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // Passes every new token to AppsFlyer as its uninstall token for this install.
        AppsFlyerLib.getInstance().updateServerUninstallToken(applicationContext,token)
    }
}
