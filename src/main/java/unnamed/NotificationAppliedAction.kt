/*
 * Running in a coroutine, this action stores the handler's notification through Room and records
 * whether this is the first notification. It then logs an analytics event with up to ten crypto
 * codes and pairs plus the base currency. Finally it sets notificationApplied to true.
 */
package unnamed

import androidx.room.CoroutinesRoom
import kotlinx.coroutines.CoroutineScope

class NotificationAppliedAction(private val handler: NotificationAppliedHandler) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val notificationItem = handler.notification
        // Persist the applied notification before reporting it
        val notificationDao = handler.notificationRepository.roomRepository
        // The true argument runs the DAO call inside a Room transaction.
        CoroutinesRoom.execute(notificationDao.database, true, NotificationDaoCall(notificationDao, 0, notificationItem))
        // firstTime is true only on the call that first sets the NOTIFICATION flag.
        val firstTime = handler.firstTimeTracker.setFlagIfUnset(PrefFlag.NOTIFICATION)
        handler.analytics.logEvent(
            AnalyticsEvent(
                "v2_NotificationApplied",
                mapOf(
                    "first_time" to firstTime,
                    "cryptos" to AnalyticsParams.cryptoCodes(10, notificationItem.cryptoList),
                    "crypto_pairs" to AnalyticsParams.cryptoPairs(10, notificationItem.cryptoList, notificationItem.baseCurrency),
                    "base_currency" to notificationItem.baseCurrency.code,
                ),
                6
            )
        )
        // This flag is set last, so observers see it only after the write and the analytics event
        // have finished.
        handler.notificationApplied.value = true
    }
}
