/*
 * When invoked with true, it sets up notification channels and cancels the scheduled job with id
 * Int.MAX_VALUE. It then launches ClearNotificationsAction in the view model's scope, starts
 * collecting and navigates by tools mode. Invoking it with false does nothing.
 */
package unnamed

import com.selvarel.price.presentation.fragments.notifications.NotificationsFragment

class NotificationsToggleLambda(
    val fragment: NotificationsFragment
) {

    suspend operator fun invoke(enabled: Boolean) {
        if (enabled) {
            val context = fragment.requireContext()
            NotificationChannels.setup(context)
            val ctx = fragment.requireContext()
            UiUtils.getJobScheduler(ctx).cancel(Int.MAX_VALUE)

            val vm = fragment.getViewModel()
            CoroutineLauncher.launch(ViewModelKtx.scope(vm), null, null, ClearNotificationsAction(vm), 3)

            NotificationsFragment.startCollecting(fragment)
            fragment.navigateByToolsMode()
        }
    }
}
