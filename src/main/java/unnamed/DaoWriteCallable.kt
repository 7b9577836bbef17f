package unnamed

import java.util.concurrent.Callable

/**
 * Inserts entity in a transaction through the DAO's MultiEntityInsertAdapter for kind (0 widgets,
 * 1 notifications, 2 wallpapers, 3 update logs, 4 charts, any other value update times) and
 * returns the new row id.
 */
class DaoWriteCallable(val dao: WidgetDao, val kind: Int, val entity: Any) : Callable<Long> {
    override fun call(): Long {
        val adapter = when (kind) {
            0 -> dao.insertionAdapter
            1 -> dao.updateAdapter
            2 -> dao.deletionAdapter
            3 -> dao.upsertAdapter
            4 -> dao.insertOrReplaceAdapter
            else -> dao.saveAdapter
        }
        val database = dao.database
        database.beginTransaction()
        try {
            val id = adapter.insertAndReturnId(entity)
            database.setTransactionSuccessful()
            return id
        } finally {
            database.endTransaction()
        }
    }
}
