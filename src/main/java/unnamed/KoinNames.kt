package unnamed

import org.koin.core.KoinApplication
import org.koin.core.logger.Level
import org.koin.core.logger.Logger
import org.koin.core.registry.InstanceRegistry

// Koin's types under the names that U/DispatchFunction1 uses.
typealias KoinBuilder = KoinApplication
typealias LogLevel = Level
typealias AppLogger = Logger
typealias DefinitionRegistry = InstanceRegistry
