/*
 * Suspending entry point that passes a widget's new options bundle unchanged to
 * CryptoWidgetProvider.handleOptionsChanged.
 */
package unnamed

import android.content.Context
import android.os.Bundle

suspend fun launchRequest(widgetProvider: CryptoWidgetProvider, context: Context, appWidgetId: Int, newOptions: Bundle) {
    CryptoWidgetProvider.handleOptionsChanged(
        widgetProvider,
        context,
        appWidgetId,
        newOptions
    )
}
