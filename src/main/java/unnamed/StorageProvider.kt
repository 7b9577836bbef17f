package unnamed

import org.koin.core.context.GlobalContext

/** Koin lookups for classes Koin does not create (the wallpaper service and its renderer). */
object StorageProvider {
    /** The instance Koin holds for [type]. */
    fun <T : Any> provideStorage(type: Class<T>): T = GlobalContext.get().get(type.kotlin)
}

/** The instance Koin holds for [type], looked up on first use. */
fun <T : Any> lazyInject(type: Class<T>): Lazy<T> = lazy { StorageProvider.provideStorage(type) }
