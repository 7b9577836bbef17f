package unnamed

import com.selvarel.price.domain.models.NotificationItem
import java.util.concurrent.Callable

/**
 * A write to notification_entity through the DAO, run by Room off the main thread. Kind 0 stores
 * [item] (INSERT OR REPLACE, so a saved id replaces its row and id 0 adds a new one).
 */
class NotificationDaoCall(
    private val dao: WidgetDao,
    private val kind: Int,
    private val item: NotificationItem,
) : Callable<Unit> {
    override fun call() {
        when (kind) {
            0 -> dao.database.runInTransaction { dao.updateAdapter.insert(item) }
            else -> throw IllegalArgumentException("Unknown notification call $kind")
        }
    }
}
