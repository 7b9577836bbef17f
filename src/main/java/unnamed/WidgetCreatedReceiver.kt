package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.selvarel.price.presentation.fragments.setupWidget.SetupWidgetFragment

/**
 * Registered by SetupWidgetFragment for "widget_created_action", which the widget provider sends
 * once the launcher added the pinned widget (with its id under "WIDGET_ID"). The widget then goes
 * to SetupWidgetCallback [kind] (4: event, then My Collection).
 */
class WidgetCreatedReceiver(
    val kind: Int,
    val fragment: SetupWidgetFragment,
) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val viewModel = fragment.viewModel
        val item = viewModel.widgetItem
        item.widgetId = intent.getIntExtra("WIDGET_ID", item.widgetId)
        viewModel.widgetAdded.tryEmit(item)
    }
}
