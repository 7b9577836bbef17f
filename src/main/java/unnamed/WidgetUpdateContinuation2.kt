/*
 * Updates the given widgets and finishes the broadcast's pending result even if the update throws.
 */
package unnamed

import android.content.BroadcastReceiver
import android.content.Context

suspend fun CryptoWidgetProvider.updateWidgets(context: Context, appWidgetIds: IntArray, pendingResult: BroadcastReceiver.PendingResult) {

    try {
        CryptoWidgetProvider.handleUpdate(this, context, appWidgetIds)

    } finally {
        pendingResult.finish()
    }
}
