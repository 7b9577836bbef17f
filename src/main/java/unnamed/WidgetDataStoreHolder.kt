package unnamed

import kotlin.jvm.functions.Function1

internal class WidgetDataStoreHolder(
    private val produceMigrations: Function1<*, *>,
    private val scope: hg0
) {

    /**
     * Volatile so every thread reads the latest stored instance.
     */
    @Volatile
    private var dataStore: lk1? = null
    private val lock = Any()

}
