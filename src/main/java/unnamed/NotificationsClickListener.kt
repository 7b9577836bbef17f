/*
 * Routes taps on the notifications screen to fragment actions chosen by a fixed action number.
 * Actions 0 to 4 close the screen, open the app settings or open notification creation. Action 5
 * posts a fragment result, launches AlarmApplied on the view model and starts collecting its UI
 * state. Any other value fills and shows the info panel, then logs a screen-opened analytics
 * event. Only the action 5 path keeps state between taps, in the stored job.
 */
package unnamed

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import com.selvarel.price.presentation.fragments.notifications.NotificationsFragment
import com.currency.exchange.widgetscrypto.R

class NotificationsClickListener(@JvmField val fragment: NotificationsFragment, @JvmField val action: Int) : View.OnClickListener {
    /**
     * Holds the UI-state collection started by action 5, so a later tap on the same listener can
     * stop it before starting another.
     */
    private var stateJob: Job? = null

    override fun onClick(view: View) {
        val fragment = this.fragment
        // Several values share a behaviour: 0 and 4 both close the screen, and 2 and 3 both open
        // notification creation.
        when (action) {
            0 -> {
                fragment.closeScreen()
                return
            }
            1 -> {
                fragment.openAppSettings()
                return
            }
            2 -> {
                fragment.openCreateNotification()
                return
            }
            3 -> {
                fragment.openCreateNotification()
                return
            }
            4 -> {
                fragment.closeScreen()
                return
            }
            5 -> {
                val pairs = arrayOfNulls<Pair<String, Any?>>(1)
                val created = true
                // The pair notification_created_key → true is handed to setFragmentResult under the key
                // notification_created.
                pairs[0] = Pair("notification_created_key", created)
                fragment.setFragmentResult("notification_created", bundleOf(*pairs.requireNoNulls()))
                val viewModel = fragment.getViewModel()
                val scope = viewModel.viewModelScope
                // AlarmApplied runs on Dispatchers.IO inside viewModelScope, so its lifetime
                // follows the view model rather than the fragment's view.
                CoroutineLauncher.launch(scope, Dispatchers.IO, null, AlarmApplied(viewModel), 2)
                val uiState = fragment.getViewModel().uiState
                val stateFlow = uiState.asStateFlow()
                val collector = NotificationsStateCollector(fragment)
                // Cancelling first leaves at most one collector alive when action 5 fires again on
                // this listener.
                stateJob?.cancel()
                // Collection runs in the fragment's lifecycleScope and ends when that scope is
                // cancelled.
                stateJob = stateFlow.onEach(collector).launchIn(fragment.lifecycleScope)
                return
            }
            else -> {
                // Default branch: it fills the info panel with the notification-center title, the
                // description and the example icon, makes the panel visible, and records the
                // HowItWorksNotifications screen.
                val binding = fragment.binding
                val info = (binding as FragmentNotificationsBinding).info
                val infoLayout: View = info.infoLayout as FrameLayout
                infoLayout.visibility = View.VISIBLE
                val title = fragment.requireContext().getString(R.string.crypto_price_in_notification_center)
                (info.titleView as TextView).text = title
                val description = fragment.requireContext().getString(R.string.notification_description)
                (info.descriptionView as TextView).text = description
                (info.iconView as ImageView).setImageResource(R.drawable.ic_example_notification)
                // Taps on the panel now shown go to InfoLayoutClickListener with action 0.
                infoLayout.setOnClickListener(InfoLayoutClickListener(info, 0))
                val viewModel = fragment.getViewModel()
                val screen = AnalyticsScreen.HowItWorksNotifications
                val event = ScreenOpenedEvent(screen)
                viewModel.analytics.logEvent(event)
                return
            }
        }
    }
}
