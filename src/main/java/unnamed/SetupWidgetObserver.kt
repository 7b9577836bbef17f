/*
 * Collects the view model's widget theme flow for as long as the calling coroutine runs, and
 * pushes each usable list into the colour picker's adapter.
 */
package unnamed

import com.selvarel.price.presentation.fragments.setupWidget.SetupWidgetFragment

internal suspend fun SetupWidgetFragment.observeSetupWidget() {
    this@observeSetupWidget.viewModel.widgetThemes.collect { list ->
            if (!list.isNullOrEmpty() && binding.selectWidgetColorRV.getAdapter() != null) {
                val adapter = binding.selectWidgetColorRV.getAdapter() as WidgetThemeAdapter
                adapter.differ.submitList(list)
                adapter.notifyDataSetChanged()
            }
        }
}
