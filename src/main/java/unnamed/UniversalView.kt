package unnamed

import android.view.View
import android.widget.RemoteViews

data class UniversalView(
    val usual: View?,
    val remote: RemoteViews?,
    val amountOfItemsInList: Int
) {
    /**
     * Prints all three fields in declaration order; null views print as null.
     */
    override fun toString(): String {
        return buildString {
            append("UniversalView(usual=$usual, ")
            append("remote=$remote, ")
            append("amountOfItemsInList=$amountOfItemsInList)")
        }
    }
}
