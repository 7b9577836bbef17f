package unnamed

import android.content.Context
import org.koin.core.module.Module
import org.koin.dsl.module

/** The app's Koin modules, loaded by the start (U/DispatchFunction1 kind 2). */
object AppModules {

    /** View models. */
    val primaryModule: Module = module {
    }

    /** Use cases and preferences. */
    val secondaryModule: Module = module {
    }

    /** Repositories and the network. */
    val tertiaryModule: Module = module {
    }

    val extraModule: Module = module {
    }

    fun databaseDefinitions(module: Module, context: Context) {
    }

    fun preferenceDefinitions(module: Module, context: Context) {
    }
}
