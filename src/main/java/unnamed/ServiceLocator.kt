package unnamed

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The network and chart storage objects, looked up in Koin on each access.
 */
object ServiceLocator : KoinComponent {
    val chartApi: Lazy<ChartApiRepository>
        get() = inject()

    val chartRepository: Lazy<ChartRepository>
        get() = inject()
}
