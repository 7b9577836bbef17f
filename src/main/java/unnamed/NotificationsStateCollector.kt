package unnamed

import com.selvarel.price.presentation.fragments.notifications.NotificationsFragment

/** Closes the notifications screen once the notification has been applied. */
class NotificationsStateCollector(private val fragment: NotificationsFragment) : suspend (Boolean) -> Unit {
    override suspend fun invoke(applied: Boolean) {
        if (applied) fragment.closeScreen()
    }
}
