package unnamed

import android.content.Context
import com.currency.exchange.widgetscrypto.R
import com.selvarel.price.domain.models.UpdateTimeItem
import kotlinx.coroutines.CoroutineScope
import org.koin.core.context.GlobalContext
import kotlin.coroutines.Continuation

/** Loads the update interval Settings shows (UpdateTimeInitLambda). */
class SettingsUpdateTimeJob(val viewModel: SettingsViewModel, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        UpdateTimeInitLambda(viewModel).invoke()
    }
}

/** Loads the base currency the currency row shows and opens the picker with. */
class SettingsNavigationJob(val viewModel: SettingsViewModel, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.loadCurrency()
    }
}

/** Fills the version line at the bottom of the screen. */
class SettingsScreenJob(val viewModel: SettingsViewModel, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val context = GlobalContext.get().get<Context>()
        @Suppress("DEPRECATION")
        val versionName = context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()
        viewModel.versionText.value = context.getString(R.string.settings_version, versionName)
    }
}

/** Sets the dark-theme switch from the stored theme. */
class SettingsUiModeJob(val viewModel: SettingsViewModel, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.darkTheme.value =
            viewModel.prefsUseCase.prefsRepository.getThemeMode() == StartupService.ThemeMode.DARK
    }
}

/**
 * An update interval chosen for Settings (from the interval sheet or the battery screen): stored,
 * scheduled and shown.
 */
class SaveUpdatingTimeTask(
    val viewModel: SettingsViewModel,
    val item: UpdateTimeItem,
    val context: Context,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        SelectedUpdateInterval.store(context, viewModel.roomUseCase, item)
        viewModel._updateTimeItem.value = item
    }
}
