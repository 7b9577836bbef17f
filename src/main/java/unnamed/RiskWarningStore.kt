package unnamed

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** The app's preferences DataStore, one instance a process. */
private val Context.riskWarningDataStore by preferencesDataStore(name = "risk_warning")

/**
 * The risk warning of the user's country (saved by the country check, shown by Settings). Kept in
 * the app's preferences DataStore under "risk_warning".
 */
class RiskWarningStore(val context: Context) {

    /** The stored warning, "" until one is saved; emitted again after each save. */
    val data: Flow<String> = context.riskWarningDataStore.data.map { it[RISK_WARNING_KEY].orEmpty() }

    suspend fun save(riskWarning: String) {
        context.riskWarningDataStore.edit { it[RISK_WARNING_KEY] = riskWarning }
    }

    companion object {
        val RISK_WARNING_KEY = stringPreferencesKey("risk_warning")
    }
}
