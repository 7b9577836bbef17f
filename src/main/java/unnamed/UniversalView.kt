/*
 * A data holder pairing an optional View and optional RemoteViews with an item count; toString
 * labels them "usual" and "remote".
 */
package unnamed

import android.view.View
import android.widget.RemoteViews

data class UniversalView(
    val view: View?,
    val remoteViews: RemoteViews?,
    val amountOfItemsInList: Int
) {
    override fun toString(): String {
        return buildString {
            append("UniversalView(usual=$view, ")
            append("remote=$remoteViews, ")
            append("amountOfItemsInList=$amountOfItemsInList)")
        }
    }
}
