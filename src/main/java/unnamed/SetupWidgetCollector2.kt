/*
 * Suspends while collecting viewModel.uiState and redraws the widget preview for each state;
 * collectLatest abandons a still-suspended redraw when a newer state arrives.
 */
package unnamed

import com.selvarel.price.presentation.fragments.setupWidget.SetupWidgetFragment
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest

internal suspend fun SetupWidgetFragment.collectSetupWidgetState() {
    viewModel.uiState
        .asStateFlow()
        .collectLatest { state ->
            updatePreview(viewModel.widgetItem, state)
        }
}
