/*
 * Builds the Settings screen as Compose content inside a ComposeView: a top bar whose back arrow
 * navigates up, with SettingsContentLambda as the body. The frequency and currency rows call
 * selectFrequency and selectCurrency. Those open the interval sheet or the currency picker with a
 * bundle and hand navigateFrom a lambda that records the tap. The chosen value comes back as a
 * fragment result under "save_updating_time" or "save_currency". It is then applied on the view
 * model's scope on the IO dispatcher. getViewModel resolves the view model again on each call,
 * against this fragment's store.
 */
package com.selvarel.price.presentation.fragments.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.viewModelScope
import com.currency.exchange.widgetscrypto.R
import com.selvarel.price.domain.models.CurrencyItem
import com.selvarel.price.domain.models.UpdateTimeItem
import com.selvarel.price.presentation.theme.AppTheme
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.CurrencySelectMode
import unnamed.FragmentNavigation
import unnamed.FrequencySetSource
import unnamed.NavigationUtils
import unnamed.SaveUpdatingTimeTask
import unnamed.SettingsContentLambda
import unnamed.SettingsElement
import unnamed.SettingsViewModel
import unnamed.getKoinScope
import unnamed.resolveViewModel
import unnamed.setBaseCurrency

/**
 * Settings (opened from the catalogue): update frequency, base currency, dark theme, share, review,
 * more apps, privacy policy, terms of use, the partner banner, the risk warning and the app version.
 */
class SettingsFragment : Fragment() {

    /** Resolved against this fragment's view model store and Koin scope on every call. */
    fun getViewModel(): SettingsViewModel =
        resolveViewModel(SettingsViewModel::class, viewModelStore, defaultViewModelCreationExtras, getKoinScope())

    /**
     * The opt-in is needed because TopAppBar is marked as experimental in Material 3.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // An interval chosen on the interval sheet or the battery screen: stored, scheduled and
        // shown; the listeners stay for every choice while Settings is shown.
        setFragmentResultListener("save_updating_time") { _, bundle ->
            @Suppress("DEPRECATION")
            val item = bundle.getParcelable<UpdateTimeItem>("selected_updating_time")
            // A missing parcel under "selected_updating_time" gives null, and the result is then
            // ignored.
            if (item != null) {
                val viewModel = getViewModel()
                // The save runs in viewModelScope, not in the view's lifecycle, so it keeps going
                // if the view is destroyed before it ends.
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    // The task is invoked directly with the launched coroutine's scope, and the
                    // listener lambda captures the context of the inflater from this onCreateView
                    // call.
                    SaveUpdatingTimeTask(viewModel, item, inflater.context, null).invoke(this)
                }
            }
        }
        // Registering again under the same key replaces the earlier listener, so a recreated view
        // leaves one listener per key.
        setFragmentResultListener("save_currency") { _, bundle ->
            @Suppress("DEPRECATION")
            val currency = bundle.getParcelable<CurrencyItem>("selected_currency")
            // A missing "selected_currency" parcel gives null, and the base currency is left as it
            // was.
            if (currency != null) {
                val viewModel = getViewModel()
                viewModel.viewModelScope.launch(Dispatchers.IO) { viewModel.setBaseCurrency(currency) }
            }
        }
        // Looked up once here and captured by the composition below.
        val viewModel = getViewModel()
        return ComposeView(inflater.context).apply {
            // The composition is disposed when the view tree's lifecycle owner is destroyed, so it
            // follows the fragment's view rather than the fragment.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                AppTheme {
                    Scaffold(
                        topBar = {
                            TopAppBar(
                                title = { Text(stringResource(R.string.settings_title)) },
                                navigationIcon = {
                                    IconButton(onClick = { FragmentNavigation.navController(this@SettingsFragment).navigateUp() }) {
                                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                                    }
                                },
                            )
                        },
                    ) { innerPadding ->
                        SettingsContentLambda(innerPadding, viewModel, ::selectFrequency, ::selectCurrency, inflater.context)
                    }
                }
            }
        }
    }

    /** Opens the interval sheet with the interval shown. */
    private fun selectFrequency(item: UpdateTimeItem) {
        val bundle = Bundle()
        bundle.putParcelable("updateInterval", item)
        // The interval sheet receives Settings as its source alongside the interval shown.
        bundle.putSerializable("frequencySetSource", FrequencySetSource.Settings)
        // navigateFrom receives the expected current destination and the action to take; the final
        // lambda records the UpdateFrequency tap through the view model.
        NavigationUtils.navigateFrom(
            FragmentNavigation.navController(this),
            R.id.settingsFragment,
            R.id.action_settingsFragment_to_update_widgets_fragment,
            bundle,
        ) { getViewModel().trackElementClick(SettingsElement.UpdateFrequency) }
    }

    /** Opens the currency picker to choose the base currency, the current one selected. */
    private fun selectCurrency(item: CurrencyItem) {
        val bundle = Bundle()
        // The current base currency travels under "selected_currency", the same key the picker's
        // result is read from.
        bundle.putParcelable("selected_currency", item)
        // SETUP_BASE_CURRENCY is the mode passed to the picker for this choice of base currency.
        bundle.putSerializable("selectMode", CurrencySelectMode.SETUP_BASE_CURRENCY)
        NavigationUtils.navigateFrom(
            FragmentNavigation.navController(this),
            R.id.settingsFragment,
            R.id.action_settingsFragment_to_select_base_currency_fragment,
            bundle,
        ) { getViewModel().trackElementClick(SettingsElement.BaseCurrency) }
    }
}
