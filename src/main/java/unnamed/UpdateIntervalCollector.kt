/*
 * Hands each received interval list, whole and in its order, to the fragment's
 * widgetUpdateTimeSetCallback through submitList; nothing is filtered or stored here.
 */
package unnamed

import com.selvarel.price.domain.models.UpdateTimeItem
import com.selvarel.price.presentation.fragments.updateWidgets.UpdateWidgetsFragment
import kotlin.coroutines.Continuation

/** Shows each list of intervals the view model publishes. */
class UpdateIntervalCollector(
    val fragment: UpdateWidgetsFragment,
    completion: Continuation<*>?,
) : suspend (List<UpdateTimeItem>) -> Unit {
    override suspend fun invoke(items: List<UpdateTimeItem>) {
        fragment.widgetUpdateTimeSetCallback.submitList(items)
    }
}
