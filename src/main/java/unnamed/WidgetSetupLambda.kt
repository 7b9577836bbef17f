/*
 * Registers a SetupWidgetObserver for the fragment through runOnLifecycle, tied to the fragment's
 * view lifecycle owner rather than the fragment itself.
 */
package unnamed

import com.selvarel.price.presentation.fragments.setupWidget.SetupWidgetFragment
import kotlinx.coroutines.CoroutineScope

class WidgetSetupLambda(
    val fragment: SetupWidgetFragment,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        runOnLifecycle(
            fragment.viewLifecycleOwner,
            SetupWidgetObserver(fragment, null),
        )
    }
}
