/*
 * Collects the view model's widget state and refreshes the preview on every emission, without
 * using the emitted value.
 */
package unnamed

import com.selvarel.price.presentation.fragments.setupWidget.SetupWidgetFragment

// Observes the widget state.
class LoadWidgetsCoroutine(
    private val fragment: SetupWidgetFragment,
) {
    suspend operator fun invoke() {
        fragment.viewModel.widgetState.collect {
            fragment.refreshPreview()
        }
    }
}
