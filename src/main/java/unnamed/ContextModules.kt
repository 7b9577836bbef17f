package unnamed

import android.app.Application
import android.content.Context
import org.koin.core.module.Module

/**
 * The module bodies that need the Android context: kind 0 declares the context itself, kind 1
 * the database and kind 2 the preferences.
 */
class ContextModules(private val context: Context, private val kind: Int) : (Module) -> Unit {

    override fun invoke(module: Module) {
        when (kind) {
            0 -> {
                module.single<Context> { context }
                if (context is Application) module.single<Application> { context }
            }
            1 -> AppModules.databaseDefinitions(module, context)
            else -> AppModules.preferenceDefinitions(module, context)
        }
    }
}
