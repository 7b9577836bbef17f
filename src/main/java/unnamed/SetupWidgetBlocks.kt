package unnamed

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.view.View
import com.currency.exchange.widgetscrypto.R
import com.selvarel.price.domain.models.widgets.WidgetItem
import com.selvarel.price.presentation.fragments.setupWidget.SetupWidgetFragment
import kotlinx.coroutines.CoroutineScope

/**
 * After a widget was added or edited: asks every widget receiver of the app to redraw its widgets
 * (ACTION_APPWIDGET_UPDATE with their ids).
 */
class PinWidgetCoroutine(val context: Context) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val manager = AppWidgetManager.getInstance(context) ?: return
        for (provider in WidgetSize.entries.map { it.providerClass }.distinct()) {
            val ids = manager.getAppWidgetIds(ComponentName(context, provider))
            if (ids.isEmpty()) continue
            context.sendBroadcast(
                Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                    .setClass(context, provider)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
            )
        }
    }
}

/**
 * After the preview was drawn: tells the padding panel whether the widget can take a padding
 * (SetupWidgetCallback kind 2); only a widget already on the home screen (edit) can.
 */
class WidgetPreviewCoroutine(
    val fragment: SetupWidgetFragment,
    val widget: WidgetItem,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.paddingsFeature.emit(widget.getPaddingsFeature(fragment.editWidget))
    }
}

/** Shows the activity's bottom navigation bar again (hidden on the set-up screen). */
class ShowBottomNavBlock(
    val fragment: SetupWidgetFragment,
    val kind: Int,
) : () -> Unit {
    override fun invoke() {
        fragment.activity?.findViewById<View>(R.id.bottom_navigation)?.visibility = View.VISIBLE
    }
}
