/*
 * Keeps a migrations-producing function and a coroutine scope next to a nullable DataStore field
 * and a private lock object.
 */
package unnamed

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import kotlin.jvm.functions.Function1
import kotlinx.coroutines.CoroutineScope

internal class WidgetDataStoreHolder(
    private val produceMigrations: Function1<*, *>,
    private val scope: CoroutineScope
) {

    @Volatile
    private var dataStore: DataStore<Preferences>? = null
    private val lock = Any()

}
