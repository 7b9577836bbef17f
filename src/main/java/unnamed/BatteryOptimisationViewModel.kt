package unnamed

/**
 * View model of the battery-optimisation screen: the update intervals on offer (the screen hands
 * back the first) and the stored answer whether the app is exempt.
 */
class BatteryOptimisationViewModel(
    val prefsUseCase: AppPrefs,
) : BaseViewModel() {

    val updateTimeUseCase = UpdateTimeUseCase(UpdateTimeOptions())

    fun setIgnoreBatteryOptimisation(ignored: Boolean) =
        PrefsStorage.putPreferenceValue(prefsUseCase.prefsRepository.prefs, IGNORE_BATTERY_OPTIMISATION_KEY, ignored)

    companion object {
        const val IGNORE_BATTERY_OPTIMISATION_KEY = "ignore_battery_optimisation"
    }
}

/** The update intervals on offer, as the battery screen reaches them. */
class UpdateTimeUseCase(val repository: UpdateTimeOptions)
