package unnamed

import kotlinx.coroutines.CoroutineScope

/** Saves the notification being set up (NotificationAppliedHandler.saveNotifications). */
class AlarmApplied(private val handler: NotificationAppliedHandler) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        handler.saveNotifications()
    }
}
