/*
 * Hands the host fragment's view lifecycle owner and a new SetupWidgetStateCollector for that
 * fragment to runWithLifecycle.
 */
package unnamed

import com.selvarel.price.presentation.fragments.setupWidget.SetupWidgetFragment

class SetupWidgetCollector(
    val host: SetupWidgetFragment,
) {
    suspend fun collect() {
        runWithLifecycle(host.viewLifecycleOwner, SetupWidgetStateCollector(host, null))
    }
}
