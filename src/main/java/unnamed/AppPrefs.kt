/*
 * Stores app settings, flags, onboarding step states and an install identifier through one
 * StartupService. Every read and write goes through PrefsStorage with the repository's prefs and a
 * string key, and each read casts the returned value to the expected Boolean or String. Flags are
 * keyed by PrefFlag.key and steps by Step.title. The identifier is created once on first request
 * and reused afterwards.
 */
package unnamed

import com.selvarel.price.domain.models.Step
import java.util.UUID

class AppPrefs(
    val prefsRepository: StartupService,
) {
    /**
     * Both properties return the same constructor argument, so either one can stand in for
     * prefsRepository.
     */
    val prefs: StartupService get() = prefsRepository
    val storage: StartupService get() = prefsRepository

    /** The partner codes stored under "adv_type", comma-separated. */
    fun currencyCodes(): String = getAdvType()

    fun isNotificationEnabled(): Boolean =
        PrefsStorage.getPreferenceValue(prefsRepository.prefs, "Notification", Boolean::class.java) as Boolean

    fun setWallpaperEnabled(enabled: Boolean) =
        PrefsStorage.putPreferenceValue(prefsRepository.prefs, "Wallpaper", enabled)

    fun isWallpaperEnabled(): Boolean =
        PrefsStorage.getPreferenceValue(prefsRepository.prefs, "Wallpaper", Boolean::class.java) as Boolean

    fun getAdvType(): String =
        PrefsStorage.getPreferenceValue(prefsRepository.prefs, "adv_type", String::class.java) as String

    fun getDefaultCurrencyName(): String =
        PrefsStorage.getPreferenceValue(prefsRepository.prefs, "defaultCurrencyName", String::class.java) as String

    /**
     * Returns true only on the call that finds the flag unset and writes true; once the flag is
     * stored, later calls return false without writing.
     */
    fun setFlagIfUnset(flag: PrefFlag): Boolean {
        val flagSet = PrefsStorage.getPreferenceValue(prefsRepository.prefs, flag.key, Boolean::class.java) as Boolean
        return if (flagSet) {
            false
        } else {
            PrefsStorage.putPreferenceValue(prefsRepository.prefs, flag.key, true)
            true
        }
    }

    fun isFlagSet(flag: PrefFlag): Boolean =
        PrefsStorage.getPreferenceValue(prefsRepository.prefs, flag.key, Boolean::class.java) as Boolean

    /**
     * Keyed by title, so steps that share a title also share one stored value.
     */
    fun isStepDone(step: Step): Boolean =
        PrefsStorage.getPreferenceValue(prefsRepository.prefs, step.title, Boolean::class.java) as Boolean

    fun getOrCreateUuid(): String {
        var uuid = PrefsStorage.getPreferenceValue(prefsRepository.prefs, "UUID", String::class.java) as String
        // The storage hands back this sentinel while no UUID has been saved yet.
        if (uuid == "emptyBySharedPreference") {
            uuid = UUID.randomUUID().toString()
            PrefsStorage.putPreferenceValue(prefsRepository.prefs, "UUID", uuid)
        }
        return uuid
    }

    fun setStepDone(step: Step, done: Boolean) =
        PrefsStorage.putPreferenceValue(prefsRepository.prefs, step.title, done)
}
