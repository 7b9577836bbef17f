package unnamed

import kotlinx.coroutines.CoroutineScope

/** Removes the posted price notification, so the next update posts it afresh. */
class ClearNotificationsAction(private val handler: NotificationAppliedHandler) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        NotificationChannels.cancelNotifications(handler.context)
    }
}
