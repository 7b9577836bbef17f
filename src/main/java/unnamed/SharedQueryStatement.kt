package unnamed

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

/**
 * Reusable delete statements. Kind 0 deletes one widget by id, 1 the update-log rows older than
 * a time, any other value every stored chart.
 */
class SharedQueryStatement(database: RoomDatabase, val kind: Int) : SharedSQLiteStatement(database) {

    override fun createQuery(): String = when (kind) {
        0 -> "DELETE FROM widget_entity WHERE widgetId = ?"
        1 -> "DELETE FROM update_log_entity WHERE time < ?"
        else -> "DELETE FROM currency_charts_entity"
    }
}
