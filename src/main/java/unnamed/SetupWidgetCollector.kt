/*
 * Passes the fragment's view lifecycle owner, and a ViewCollector for the fragment, to
 * collectWhileStarted.
 */
package unnamed

import com.selvarel.price.presentation.fragments.setupWidget.SetupWidgetFragment

class SetupWidgetCollector(
    val fragment: SetupWidgetFragment
) {
    suspend operator fun invoke() {
        collectWhileStarted(fragment.viewLifecycleOwner, ViewCollector(fragment, null))
    }
}
