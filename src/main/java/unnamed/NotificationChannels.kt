package unnamed

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import com.currency.exchange.widgetscrypto.R
import com.selvarel.price.domain.models.CryptoChartsItem
import com.selvarel.price.domain.models.NotificationItem
import java.util.Locale

/**
 * The price notification: its two channels (silent and with sound), posting the one ongoing
 * notification with the chosen coins' prices, and removing it.
 */
object NotificationChannels {
    const val PRICE_CHANNEL_ID = "price_channel"
    const val PRICE_SOUND_CHANNEL_ID = "price_sound_channel"
    const val PRICE_NOTIFICATION_ID = 1001

    /** Creates both channels; creating an existing channel again only updates its name. */
    fun createChannels(context: Context) {
        val manager = context.getSystemService(NotificationManager::class.java)!!
        val silent = NotificationChannel(
            PRICE_CHANNEL_ID,
            context.getString(R.string.price_channel_name),
            NotificationManager.IMPORTANCE_LOW
        ).apply {
            description = context.getString(R.string.channel_description)
            setSound(null, null)
            enableVibration(false)
        }
        val withSound = NotificationChannel(
            PRICE_SOUND_CHANNEL_ID,
            context.getString(R.string.price_sound_channel_name),
            NotificationManager.IMPORTANCE_DEFAULT
        ).apply {
            description = context.getString(R.string.channel_description)
        }
        manager.createNotificationChannels(listOf(silent, withSound))
    }

    /** Readies posting when notifications are turned on: the channels must exist first. */
    fun setup(context: Context) {
        createChannels(context)
    }

    /**
     * Posts (or replaces) the price notification for [push]: one line per chosen coin with its
     * price in the base currency from [charts]; a pair with no stored price shows a dash.
     */
    fun showNotification(context: Context, push: NotificationItem, charts: List<CryptoChartsItem>, withSound: Boolean) {
        val lines = push.tradingPairs.map { pair ->
            val chart = charts.find { it.tradingPair == pair }
            val symbol = pair.substringBefore('/')
            val code = pair.substringAfter('/')
            if (chart == null || chart.fCurrentPrice < 0) "$symbol: — $code" else "$symbol: ${formatPrice(chart.fCurrentPrice)} $code"
        }
        val channelId = if (withSound) PRICE_SOUND_CHANNEL_ID else PRICE_CHANNEL_ID
        val builder = Notification.Builder(context, channelId)
            .setSmallIcon(R.drawable.ic_bitcoin_universal)
            .setContentTitle(lines.joinToString("  "))
            .setStyle(Notification.BigTextStyle().bigText(lines.joinToString("\n")))
            .setOnlyAlertOnce(!withSound)
            .setOngoing(true)
            .setShowWhen(true)
        context.packageManager.getLaunchIntentForPackage(context.packageName)?.let { launch ->
            builder.setContentIntent(
                PendingIntent.getActivity(context, PRICE_NOTIFICATION_ID, launch, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
            )
        }
        context.getSystemService(NotificationManager::class.java)!!.notify(PRICE_NOTIFICATION_ID, builder.build())
    }

    /** Removes the posted price notification. */
    fun cancelNotifications(context: Context) {
        context.getSystemService(NotificationManager::class.java)!!.cancel(PRICE_NOTIFICATION_ID)
    }

    /** The label of a price row: its trading pair, e.g. "BTC/USD". */
    fun formatPair(price: Double, tradingPair: String): String = tradingPair

    /** Two decimals from 1 up, more below 1 so small prices keep their digits. */
    fun formatPrice(price: Double): String =
        if (price >= 1.0) String.format(Locale.getDefault(), "%,.2f", price)
        else String.format(Locale.getDefault(), "%.6f", price).trimEnd('0').trimEnd('.', ',')
}
