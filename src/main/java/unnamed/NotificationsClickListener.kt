package unnamed

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.selvarel.price.presentation.fragments.notifications.NotificationsFragment
import com.currency.exchange.widgetscrypto.R

class NotificationsClickListener(@JvmField val fragment: NotificationsFragment, @JvmField val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        val fragment = this.fragment
        // Actions 0 and 4 both close the screen. Actions 2 and 3 both open the create screen.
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
                val pairs = arrayOfNulls<Pair<*, *>>(1)
                val created = true
                // The pair notification_created_key → true is handed to ye5.S under the name
                // notification_created.
                pairs[0] = Pair("notification_created_key", created)
                ye5.S(fragment, "notification_created", dc5.o(pairs))
                val viewModel = fragment.getViewModel()
                val scope = kt4.a(viewModel)
                // AlarmApplied runs in the view model's scope. After that, uiState is collected by
                // NotificationsStateCollector.
                b65.R(scope, np0.i, null, AlarmApplied(viewModel, null), 2)
                val uiState = fragment.getViewModel().uiState
                val stateFlow = uc3(uiState)
                val collector = NotificationsStateCollector(fragment, null)
                ht1.R(pb1(stateFlow, collector, 1), fu2.z(fragment))
                return
            }
            else -> {
                // This throws if the binding is null, for example after the view is gone.
                val binding = fragment.binding!!
                val info = (binding as FragmentNotificationsBinding).info
                val infoLayout: View = info.infoLayout as FrameLayout
                dc5.x0(infoLayout)
                val title = fragment.l().getString(R.string.crypto_price_in_notification_center)
                (info.titleView as TextView).text = title
                val description = fragment.l().getString(R.string.notification_description)
                (info.descriptionView as TextView).text = description
                (info.iconView as ImageView).setImageResource(R.drawable.ic_example_notification)
                infoLayout.setOnClickListener(InfoLayoutClickListener(info, 0))
                val viewModel = fragment.getViewModel()
                val screen = AnalyticsScreen.HowItWorksNotifications
                val event = ScreenOpenedEvent(screen)
                // A HowItWorksNotifications screen event is logged every time this info panel is
                // shown.
                viewModel.analytics.logEvent(event)
                return
            }
        }
    }
}
