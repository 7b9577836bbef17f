/*
 * Declares a Koin module with no definitions, so loading it registers nothing.
 */
package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module

object ExtraModules {
    val module: Module = module {
    }
}
