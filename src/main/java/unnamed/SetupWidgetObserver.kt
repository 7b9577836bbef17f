package unnamed

import com.selvarel.price.presentation.fragments.setupWidget.SetupWidgetFragment

internal suspend fun SetupWidgetFragment.observeSetupWidget() {
    this@observeSetupWidget.viewModel.widgetThemes.collect { list ->
            if (!list.isNullOrEmpty() && binding.rvBackgroundWidget.getAdapter() != null) {
                val adapter = binding.rvBackgroundWidget.getAdapter() as WidgetThemeAdapter
                adapter.differ.submitList(list)
                // Rebinds every row after submitting the list.
                adapter.notifyDataSetChanged()
            }
        }
}
