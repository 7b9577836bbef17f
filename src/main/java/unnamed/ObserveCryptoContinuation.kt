/*
 * Writes a log entry with UpdateOptions(4, true) recording that the notifications fragment
 * observes crypto.
 */
package unnamed

import com.selvarel.price.presentation.fragments.notifications.NotificationsFragment

suspend fun NotificationsFragment.observeCrypto() {
    UpdateLogManagerProvider.writeLog(
        requireContext(),
        "NotificationFragment.observeCrypto()",
        UpdateOptions(4, true)
    )
}
