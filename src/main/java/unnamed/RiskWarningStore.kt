package unnamed

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * The risk warning of the user's country (saved by the country check, shown by Settings). Kept in
 * the app's SharedPreferences under "risk_warning".
 */
class RiskWarningStore(val context: Context, val startupService: StartupService) {

    /** The stored warning, "" until one is saved; emitted again after each save. */
    val data: Flow<String> = callbackFlow {
        val prefs = startupService.prefs
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            if (key == RISK_WARNING_KEY) trySend(read())
        }
        prefs.registerOnSharedPreferenceChangeListener(listener)
        send(read())
        awaitClose { prefs.unregisterOnSharedPreferenceChangeListener(listener) }
    }

    fun save(riskWarning: String) {
        startupService.prefs.edit().putString(RISK_WARNING_KEY, riskWarning).apply()
    }

    private fun read(): String = startupService.prefs.getString(RISK_WARNING_KEY, null).orEmpty()

    companion object {
        const val RISK_WARNING_KEY = "risk_warning"
    }
}
