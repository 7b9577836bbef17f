package unnamed

import android.content.Context
import android.content.SharedPreferences

/**
 * Holds the app's SharedPreferences. Callers read it as prefs, preferences or sharedPreferences.
 */
class StartupService(context: Context) {

    val prefs: SharedPreferences =
        context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    val preferences: SharedPreferences get() = prefs

    val sharedPreferences: SharedPreferences get() = prefs

    /** The stored app theme; SYSTEM (ordinal 0) until one is chosen. */
    fun getThemeMode(): ThemeMode =
        ThemeMode.entries.getOrElse(prefs.getInt(THEME_MODE_KEY, 0)) { ThemeMode.SYSTEM }

    /** Ordinal 0 follows the system night mode, 1 is light, 2 is dark. */
    enum class ThemeMode { SYSTEM, LIGHT, DARK }

    companion object {
        const val PREFS_NAME = "app_preferences"
        const val THEME_MODE_KEY = "theme_mode"
    }
}
