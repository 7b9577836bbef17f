/*
 * A screen that explains how to exclude the app from battery optimisation, opens the system
 * settings for it and checks the result on confirmation. createBinding inflates the layout and
 * checks the required views one by one, and setupViews fills the step texts and wires the button
 * and toolbar. onConfirm asks PowerManager whether the package is now exempt; if it is, it sends
 * the first update-time option back under "save_updating_time" and leaves, and either outcome is
 * stored through setIgnoreBatteryOptimisation.
 */
package com.selvarel.price.presentation.fragments.batteryOptimization

import androidx.viewbinding.ViewBindings
import android.content.Intent
import android.os.Bundle
import android.os.PowerManager
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.setFragmentResult
import com.currency.exchange.widgetscrypto.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import unnamed.BaseBindingFragment
import unnamed.BatteryOptimisationViewModel
import unnamed.DisableBatteryBinding
import unnamed.ToolbarBinding
import unnamed.UpdateTimeOptions
import unnamed.getKoinScope
import unnamed.navController
import unnamed.resolveViewModel

class DisableBatteryOptimisationFragment : BaseBindingFragment<DisableBatteryBinding, BatteryOptimisationViewModel>() {

    /**
     * Returns false when no PowerManager is available, so a missing service counts as still
     * optimised.
     */
    private fun isBatteryOptimisationIgnored(): Boolean {
        val powerManager: PowerManager? =
            requireContext().getSystemService(PowerManager::class.java)
        val packageName = requireContext().packageName
        return powerManager?.isIgnoringBatteryOptimizations(packageName) ?: false
    }

    override fun createBinding(): DisableBatteryBinding {
        val rootView = layoutInflater.inflate(R.layout.fragment_disable_battery, null, false)
        // Id of the first required child view that could not be found
        var missingId = R.id.description
        // Each step sets missingId before its lookup and leaves the block on the first absent
        // view. Only when every view is present does the function return a binding. Some views are
        // looked up only to prove they exist and are not passed on.
        run {
            if (ViewBindings.findChildViewById<View>(rootView, R.id.description) as MaterialTextView? == null) return@run
            missingId = R.id.goToBtn
            val goToButton = ViewBindings.findChildViewById<View>(rootView, R.id.goToBtn) as MaterialButton?
                ?: return@run
            missingId = R.id.howItWorkGuideLine
            if (ViewBindings.findChildViewById<View>(rootView, R.id.howItWorkGuideLine) as Guideline? == null) return@run
            missingId = R.id.how_to_do_it
            if (ViewBindings.findChildViewById<View>(rootView, R.id.how_to_do_it) as MaterialTextView? == null) return@run
            missingId = R.id.step_1_number
            if (ViewBindings.findChildViewById<View>(rootView, R.id.step_1_number) as MaterialTextView? == null) return@run
            missingId = R.id.step_1_text
            val step1Text = ViewBindings.findChildViewById<View>(rootView, R.id.step_1_text) as MaterialTextView?
                ?: return@run
            missingId = R.id.step_2_number
            if (ViewBindings.findChildViewById<View>(rootView, R.id.step_2_number) as MaterialTextView? == null) return@run
            missingId = R.id.step_2_text
            val step2Text = ViewBindings.findChildViewById<View>(rootView, R.id.step_2_text) as MaterialTextView?
                ?: return@run
            missingId = R.id.step_3_number
            if (ViewBindings.findChildViewById<View>(rootView, R.id.step_3_number) as MaterialTextView? == null) return@run
            missingId = R.id.step_3_text
            val step3Text = ViewBindings.findChildViewById<View>(rootView, R.id.step_3_text) as MaterialTextView?
                ?: return@run
            missingId = R.id.that_is_it
            if (ViewBindings.findChildViewById<View>(rootView, R.id.that_is_it) as MaterialTextView? == null) return@run
            missingId = R.id.title
            if (ViewBindings.findChildViewById<View>(rootView, R.id.title) as MaterialTextView? == null) return@run
            missingId = R.id.tool_bar
            val toolbarView: View = ViewBindings.findChildViewById<View>(rootView, R.id.tool_bar) ?: return@run
            return DisableBatteryBinding(
                rootView as ConstraintLayout,
                goToButton,
                step1Text,
                step2Text,
                step3Text,
                ToolbarBinding.bind(toolbarView)
            )
        }
        // Reached only when a lookup failed; the exception names the resource of that view.
        val resourceName = rootView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun setupViews() {
        with(binding) {
            // Only the other-device text variants are used here.
            step1Text.text = resources.getText(R.string.battery_step_1_text_other_device)
            step2Text.text = resources.getText(R.string.battery_step_2_text_other_device)
            step3Text.text = resources.getText(R.string.battery_step_3_text_other_device)
            goToButton.text = resources.getText(R.string.battery_btn_go_other_device)

            goToButton.setOnClickListener {
                val intent = Intent().apply {
                    // Opens the system list of battery-optimisation exemptions; the setting is
                    // checked again when onConfirm runs.
                    action = android.provider.Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS
                }
                startActivity(intent)
            }

            toolbar.navigationIcon.setOnClickListener {
                navController().navigateUp()
            }
        }
    }

    /**
     * Resolves on every call with this fragment's viewModelStore and creation extras in its Koin
     * scope.
     */
    fun getViewModel(): BatteryOptimisationViewModel {
        return resolveViewModel(
            BatteryOptimisationViewModel::class,
            viewModelStore,
            defaultViewModelCreationExtras,
            getKoinScope()
        )
    }

    override fun onConfirm() {
        isConfirmed = true
        // The fragment result is sent only when the exemption is actually granted. Otherwise the
        // screen stays open and the view model records false.
        if (isBatteryOptimisationIgnored()) {
            setFragmentResult(
                "save_updating_time",
                Bundle().apply {
                    putParcelable(
                        "selected_updating_time",
                        (getViewModel().updateTimeUseCase.repository as UpdateTimeOptions).getUpdateTimes()[0]
                    )
                }
            )
            getViewModel().setIgnoreBatteryOptimisation(true)
            navController().navigateUp()
        } else getViewModel().setIgnoreBatteryOptimisation(false)
    }
}
