/*
 * A bottom sheet where the user picks a widget update interval from a list; the choice is sent to
 * the view model along with the source the fragment received as an argument. The sheet reads its
 * two arguments through ArgumentDelegate and builds its binding from the inflated layout. On setup
 * it starts UpdateIntervalJob in the view model's scope and gives the list a divider and the
 * selection adapter. observeState collects the view model's frequencySetSource and updateInterval
 * flows for as long as the fragment's lifecycle lasts. The view model is resolved through Koin
 * each time the property is read.
 */
package com.selvarel.price.presentation.fragments.updateWidgets

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.launchIn
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialog
import androidx.viewbinding.ViewBinding
import android.app.Dialog
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.selvarel.price.analytics.SettingsFrequencySetSource
import com.selvarel.price.domain.models.UpdateTimeItem
import com.currency.exchange.widgetscrypto.R
import unnamed.ArgumentDelegate
import unnamed.BaseBottomSheetFragment
import unnamed.BottomSheetShowListener
import unnamed.DrawableDividerDecoration
import unnamed.FragmentClickListener
import unnamed.FrequencySetSourceCollector
import unnamed.UpdateIntervalCollector
import unnamed.UpdateIntervalJob
import unnamed.UpdateWidgetsBinding
import unnamed.UpdateWidgetsViewModel
import unnamed.WidgetUpdateTimeAdapter
import unnamed.findChildView
import unnamed.koinScopeOf
import unnamed.launchCoroutine
import unnamed.resolveViewModel

class UpdateWidgetsFragment : BaseBottomSheetFragment<UpdateWidgetsBinding, UpdateWidgetsViewModel>() {

    val frequencySetSource: SettingsFrequencySetSource by ArgumentDelegate(8)

    val updateInterval: UpdateTimeItem by ArgumentDelegate(8)

    /**
     * Built when the fragment is constructed; every selection in the list is passed on through
     * widgetUpdateTimeSet.
     */
    val widgetUpdateTimeSetCallback = WidgetUpdateTimeAdapter(this::widgetUpdateTimeSet)

    /**
     * Resolved again on each read from this fragment's viewModelStore, creation extras and Koin
     * scope, so it can only be read while the fragment is attached.
     */
    val viewModel: UpdateWidgetsViewModel
        get() {
            val store = viewModelStore
            val extras = defaultViewModelCreationExtras
            val scope = koinScopeOf(this)
            return resolveViewModel(UpdateWidgetsViewModel::class, store, extras, scope) as UpdateWidgetsViewModel
        }

    override fun onCreateDialog(bundle: Bundle?): Dialog {
        // The cast holds only if the base class creates a BottomSheetDialog; any other dialog type
        // throws ClassCastException here.
        val dialog = super.onCreateDialog(bundle) as BottomSheetDialog
        dialog.setOnShowListener(BottomSheetShowListener(dialog, 2))
        return dialog
    }

    /**
     * The pair carries the chosen item first and the full list second; both go to the view model
     * together with the source taken from the arguments.
     */
    private fun widgetUpdateTimeSet(selectedItem: Pair<UpdateTimeItem, List<UpdateTimeItem>>) {
        viewModel.updateWidgetUpdateTime(
            updateTimeItem = selectedItem.first,
            updateTimeItems = selectedItem.second,
            setSource = frequencySetSource
        )
    }

    /**
     * Views are checked in a fixed order, and id always holds the view being checked, so the
     * exception names the first missing one; textView must exist but is not kept in the binding.
     */
    override fun createBinding(): ViewBinding {
        val view = layoutInflater.inflate(R.layout.fragment_update_widgets, null, false)
        // Id of the view being looked up, reported if it is missing
        var id = R.id.downArrow
        val downArrow = findChildView(R.id.downArrow, view) as ImageView?
        if (downArrow != null) {
            id = R.id.recyclerView
            val recyclerView = findChildView(R.id.recyclerView, view) as RecyclerView?
            if (recyclerView != null) {
                id = R.id.textView
                if ((findChildView(R.id.textView, view) as TextView?) != null) {
                    return UpdateWidgetsBinding(view as ConstraintLayout, downArrow, recyclerView)
                }
            }
        }
        // For example, if downArrow is found but recyclerView is not, id is R.id.recyclerView when
        // control reaches this line.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Both collectors run in the fragment's lifecycleScope rather than the view's, so they are
     * cancelled only when the fragment itself is destroyed.
     */
    override fun observeState() {
        val frequencySetSourceFlow = viewModel.frequencySetSource
        frequencySetSourceFlow.asStateFlow().onEach(FrequencySetSourceCollector(this, null))
            .launchIn(lifecycleScope)

        val updateIntervalFlow = viewModel.updateInterval
        updateIntervalFlow.asStateFlow().onEach(UpdateIntervalCollector(this, null))
            .launchIn(lifecycleScope)
    }

    override fun setupViews() {
        val updateWidgetsViewModel = viewModel
        val item = updateInterval
        // The job runs in the view model's scope on its dispatcher, so it keeps going after this
        // sheet's view is gone.
        launchCoroutine(
            updateWidgetsViewModel.viewModelScope,
            updateWidgetsViewModel.dispatcher.value,
            null,
            UpdateIntervalJob(updateWidgetsViewModel, null),
            2
        )

        binding.downArrow.setOnClickListener(FragmentClickListener(17, this))

        binding.recyclerView.run {
            // The divider is added before the adapter is set, so the first layout pass already
            // draws it.
            addItemDecoration(
                DrawableDividerDecoration(
                    divider = requireContext().getDrawable(R.drawable.ic_bg_item_divider)
                )
            )

            adapter = widgetUpdateTimeSetCallback
        }
    }
}
