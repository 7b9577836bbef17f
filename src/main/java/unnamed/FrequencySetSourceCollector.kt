package unnamed

import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.currency.exchange.widgetscrypto.R
import com.selvarel.price.domain.models.UpdateTimeItem
import com.selvarel.price.presentation.fragments.updateWidgets.UpdateWidgetsFragment
import kotlin.coroutines.Continuation

/**
 * Acts on a chosen interval. Without the battery-optimisation exemption the battery screen opens;
 * otherwise the interval is stored and scheduled, "v2_SettingsFrequencySet" is logged and the
 * choice goes back under "save_updating_time".
 */
class FrequencySetSourceCollector(
    val fragment: UpdateWidgetsFragment,
    completion: Continuation<*>?,
) : suspend (Pair<UpdateTimeItem, Boolean>?) -> Unit {
    override suspend fun invoke(result: Pair<UpdateTimeItem, Boolean>?) {
        if (result == null) return
        val viewModel = fragment.viewModel
        // Handled once, so a new view of the sheet does not act on it again.
        viewModel.frequencySetSource.value = null
        if (!result.second) {
            NavigationUtils.navigateFrom(
                FragmentNavigation.navController(fragment),
                R.id.updateWidgetsFragment,
                R.id.action_updateWidgetsFragment_to_disableBatteryOptimisationFragment,
                null,
            ) {}
        } else {
            val item = result.first
            // Stored and scheduled before the sheet closes, which ends the view model's scope.
            viewModel.selectedInterval.save(item).join()
            val source = viewModel.setSource ?: fragment.frequencySetSource
            val params = mapOf("source" to source.name, "frequency" to item.type.name)
            viewModel.analytics.track(AnalyticsEvent("v2_SettingsFrequencySet", params, 14))
            fragment.setFragmentResult("save_updating_time", bundleOf("selected_updating_time" to item))
            fragment.dismiss()
        }
    }
}
