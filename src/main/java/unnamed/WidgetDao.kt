/*
 * Room data access for the widget database. It keeps adapters and reusable statements bound to one
 * EditWidgetDatabase_Impl, maps ThemeColor and WidgetSize to and from stored names, and runs the
 * reads and writes. Suspend reads build their SQL, bind arguments from index 1, and hand a
 * DatabaseQueryCallable to CoroutinesRoom.execute with inTransaction false, then cast the result.
 * Suspend writes pass true and wrap their work in a transaction, releasing any statement taken
 * from a SharedQueryStatement in a finally block so it can be reused. The non-suspending inserts
 * block the calling thread, and each runs in one transaction.
 */
package unnamed

import androidx.room.RoomSQLiteQuery
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.util.appendPlaceholders
import androidx.room.util.newStringBuilder
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow

import com.selvarel.price.domain.databases.CryptoListConverter
import com.selvarel.price.domain.databases.EditWidgetDatabase_Impl
import com.selvarel.price.domain.models.CountryItem
import com.selvarel.price.domain.models.CryptoChartsItem
import com.selvarel.price.domain.models.CryptoItem
import com.selvarel.price.domain.models.CurrencyItem
import com.selvarel.price.domain.models.WallpaperItemFull
import com.selvarel.price.domain.models.update.WidgetUpdate
import com.selvarel.price.domain.models.widgets.WidgetItem

class WidgetDao(val database: EditWidgetDatabase_Impl) {
    val queryCache = CryptoListConverter()

    val converter = WidgetSnapshotFactory()

    val rowHelper = AppUtils(26)

    /**
     * The MultiEntityInsertAdapter fields differ only in the int passed along with this DAO and
     * the database; insertWidget calls insertionAdapter, built with 0.
     */
    val insertionAdapter: MultiEntityInsertAdapter =
        MultiEntityInsertAdapter(this, database, 0)

    val updateAdapter: MultiEntityInsertAdapter =
        MultiEntityInsertAdapter(this, database, 1)

    val deletionAdapter: MultiEntityInsertAdapter =
        MultiEntityInsertAdapter(this, database, 2)

    /**
     * insertCryptocurrencies writes its list through this adapter, built with 3.
     */
    val insertStatement: EntityStatementAdapter = EntityStatementAdapter(database, 3)

    val upsertAdapter: MultiEntityInsertAdapter =
        MultiEntityInsertAdapter(this, database, 3)

    val insertOrReplaceAdapter: MultiEntityInsertAdapter =
        MultiEntityInsertAdapter(this, database, 4)

    val saveAdapter: MultiEntityInsertAdapter =
        MultiEntityInsertAdapter(this, database, 5)

    /**
     * insertCountries writes its list through this adapter.
     */
    val deleteAllStatement: EntityStatementAdapter = EntityStatementAdapter(database, 4)

    /**
     * writeWidgetUpdate stores its row through this adapter.
     */
    val updateStatement: EntityStatementAdapter = EntityStatementAdapter(database, 5)

    /**
     * insertCurrencies writes its list through this adapter.
     */
    val deleteStatement: EntityStatementAdapter = EntityStatementAdapter(database, 2)

    val widgetAdapter: WidgetItemUpdateAdapter =
        WidgetItemUpdateAdapter(this, database)

    /**
     * Reusable statement for deleteWidgetById, which binds the widget id at index 1.
     */
    val clearWidgetsStatement: SharedQueryStatement = SharedQueryStatement(database, 0)

    /**
     * Reusable statement for deleteUpdateLogsBefore, which binds the cutoff time at index 1.
     */
    val clearCacheStatement: SharedQueryStatement = SharedQueryStatement(database, 1)

    val clearAllStatement: SharedQueryStatement = SharedQueryStatement(database, 2)

    /**
     * Picks the stored name by ordinal, so reordering or inserting ThemeColor constants changes
     * what gets written. Ordinal 2 gives BLACK, and any ordinal above 7 throws
     * IllegalArgumentException. stringToColor accepts exactly these eight names.
     */
    fun colorToString(value: ThemeColor): String {
        val s: String = when (value.ordinal) {
            0 -> "WHITE"
            1 -> "GRAY"
            2 -> "BLACK"
            3 -> "YELLOW"
            4 -> "GREEN"
            5 -> "RED"
            6 -> "PURPLE"
            7 -> "BLUE"
            else -> throw IllegalArgumentException("Can't convert enum to string, unknown enum value: " + value)
        }
        return s
    }

    /**
     * Picks the stored name by ordinal 0 to 24, e.g. ordinal 7 gives
     * Widget2x1SmallHorizontalSingleCrypto, and an ordinal past 24 throws. stringToWidgetSize maps
     * every name produced here to the constant with that same name.
     */
    fun widgetSizeToString(size: WidgetSize): String {
        val s: String = when (size.ordinal) {
            0 -> "Widget1x1SmallSquare"
            1 -> "Widget2x2MediumSquareSingleCryptoChart"
            2 -> "Widget3x3LargeSquareVerticalListChart"
            3 -> "Widget4x4ExtraLargeSquareVerticalListChart"
            4 -> "Widget4x5XXLargeSquareVerticalListChart"
            5 -> "Widget4x6XXXLargeSquareVerticalListChart"
            6 -> "Widget5x6XXXLargeSquareVerticalListChart"
            7 -> "Widget2x1SmallHorizontalSingleCrypto"
            8 -> "Widget3x1SmallHorizontalSingleCryptoChart"
            9 -> "Widget4x1SmallHorizontalList"
            10 -> "Widget1x2MediumVerticalList"
            11 -> "Widget1x3LargeVerticalList"
            12 -> "Widget1x4ExtraLargeVerticalList"
            13 -> "Widget1x5XXLVerticalList"
            14 -> "Widget1x6XXXLVerticalList"
            15 -> "Widget3x2MediumRectHorizontalListChart"
            16 -> "Widget4x2MediumRectHorizontalListChart"
            17 -> "Widget2x3LargeRectVerticalList"
            18 -> "Widget4x3LargeRectVerticalListChart"
            19 -> "Widget2x4ExtraLargeRectVerticalList"
            20 -> "Widget2x5XXLRectVerticalList"
            21 -> "Widget2x6XXXLRectVerticalList"
            22 -> "Widget3x4ExtraLargeRectVerticalListChart"
            23 -> "Widget3x5XXLRectVerticalListChart"
            24 -> "Widget3x6XXXLVerticalListChart"
            else -> throw IllegalArgumentException("Can't convert enum to string, unknown enum value: " + size)
        }
        return s
    }

    companion object {
        @JvmStatic
        fun stringToColor(s: String): ThemeColor {
            val color: ThemeColor
            when (s) {
                "PURPLE" -> {
                    color = ThemeColor.PURPLE
                }
                "YELLOW" -> {
                    color = ThemeColor.YELLOW
                }
                "RED" -> {
                    color = ThemeColor.RED
                }
                "BLUE" -> {
                    color = ThemeColor.BLUE
                }
                "GRAY" -> {
                    color = ThemeColor.GRAY
                }
                "BLACK" -> {
                    color = ThemeColor.BLACK
                }
                "GREEN" -> {
                    color = ThemeColor.GREEN
                }
                "WHITE" -> {
                    color = ThemeColor.WHITE
                }
                else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + s)
            }
            return color
        }

        @JvmStatic
        fun stringToWidgetSize(s: String): WidgetSize {
            val widgetSize: WidgetSize
            when (s) {
                "Widget4x2MediumRectHorizontalListChart" -> {
                    widgetSize = WidgetSize.Widget4x2MediumRectHorizontalListChart
                }
                "Widget3x4ExtraLargeRectVerticalListChart" -> {
                    widgetSize = WidgetSize.Widget3x4ExtraLargeRectVerticalListChart
                }
                "Widget1x1SmallSquare" -> {
                    widgetSize = WidgetSize.Widget1x1SmallSquare
                }
                "Widget2x1SmallHorizontalSingleCrypto" -> {
                    widgetSize = WidgetSize.Widget2x1SmallHorizontalSingleCrypto
                }
                "Widget1x6XXXLVerticalList" -> {
                    widgetSize = WidgetSize.Widget1x6XXXLVerticalList
                }
                "Widget4x5XXLargeSquareVerticalListChart" -> {
                    widgetSize = WidgetSize.Widget4x5XXLargeSquareVerticalListChart
                }
                "Widget1x5XXLVerticalList" -> {
                    widgetSize = WidgetSize.Widget1x5XXLVerticalList
                }
                "Widget2x5XXLRectVerticalList" -> {
                    widgetSize = WidgetSize.Widget2x5XXLRectVerticalList
                }
                "Widget2x2MediumSquareSingleCryptoChart" -> {
                    widgetSize = WidgetSize.Widget2x2MediumSquareSingleCryptoChart
                }
                "Widget4x6XXXLargeSquareVerticalListChart" -> {
                    widgetSize = WidgetSize.Widget4x6XXXLargeSquareVerticalListChart
                }
                "Widget3x3LargeSquareVerticalListChart" -> {
                    widgetSize = WidgetSize.Widget3x3LargeSquareVerticalListChart
                }
                "Widget2x3LargeRectVerticalList" -> {
                    widgetSize = WidgetSize.Widget2x3LargeRectVerticalList
                }
                "Widget4x3LargeRectVerticalListChart" -> {
                    widgetSize = WidgetSize.Widget4x3LargeRectVerticalListChart
                }
                "Widget2x4ExtraLargeRectVerticalList" -> {
                    widgetSize = WidgetSize.Widget2x4ExtraLargeRectVerticalList
                }
                "Widget3x2MediumRectHorizontalListChart" -> {
                    widgetSize = WidgetSize.Widget3x2MediumRectHorizontalListChart
                }
                "Widget1x4ExtraLargeVerticalList" -> {
                    widgetSize = WidgetSize.Widget1x4ExtraLargeVerticalList
                }
                "Widget3x1SmallHorizontalSingleCryptoChart" -> {
                    widgetSize = WidgetSize.Widget3x1SmallHorizontalSingleCryptoChart
                }
                "Widget5x6XXXLargeSquareVerticalListChart" -> {
                    widgetSize = WidgetSize.Widget5x6XXXLargeSquareVerticalListChart
                }
                "Widget3x5XXLRectVerticalListChart" -> {
                    widgetSize = WidgetSize.Widget3x5XXLRectVerticalListChart
                }
                "Widget3x6XXXLVerticalListChart" -> {
                    widgetSize = WidgetSize.Widget3x6XXXLVerticalListChart
                }
                "Widget1x3LargeVerticalList" -> {
                    widgetSize = WidgetSize.Widget1x3LargeVerticalList
                }
                "Widget4x1SmallHorizontalList" -> {
                    widgetSize = WidgetSize.Widget4x1SmallHorizontalList
                }
                "Widget1x2MediumVerticalList" -> {
                    widgetSize = WidgetSize.Widget1x2MediumVerticalList
                }
                "Widget4x4ExtraLargeSquareVerticalListChart" -> {
                    widgetSize = WidgetSize.Widget4x4ExtraLargeSquareVerticalListChart
                }
                "Widget2x6XXXLRectVerticalList" -> {
                    widgetSize = WidgetSize.Widget2x6XXXLRectVerticalList
                }
                else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + s)
            }
            return widgetSize
        }
    }

    /**
     * Returns the chart rows whose tradingPair is in tradingPairs. Two pairs build IN (?,?) and
     * are bound at indices 1 and 2, while an empty list appends no placeholders. The callable's
     * result is cast without a check, hence the suppression.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun queryChartsByPairs(tradingPairs: List<String>): List<CryptoChartsItem> {
        val builder = newStringBuilder().append("SELECT * from currency_charts_entity WHERE tradingPair IN (")
        val size = tradingPairs.size
        // appendPlaceholders and RoomSQLiteQuery.acquire both receive size, so the number of markers
        // and bind slots equals the number of values bound below.
        appendPlaceholders(builder, size)
        builder.append(")")
        val query = RoomSQLiteQuery.acquire(size, builder.toString())

        // SQLite bind indices start at 1, so the first pair goes to index 1.
        var i = 1

        for (s in tradingPairs) {
            query.bindString(i, s)
            i += 1
        }

        // CoroutinesRoom cancels this signal when the calling coroutine is cancelled, which aborts
        // the running query.
        val signal = CancellationSignal()
        val callable = DatabaseQueryCallable(this, query, 11)
        return CoroutinesRoom.execute(database, false, signal, callable) as List<CryptoChartsItem>
    }

    /**
     * Blocking insert that returns the row id from insertAndReturnId, and
     * assertNotSuspendingTransaction throws if it is called inside a suspending Room transaction.
     * setTransactionSuccessful is reached only after the insert returns. If the insert throws,
     * endTransaction in finally rolls it back and the exception reaches the caller.
     */
    fun insertWidget(item: WidgetItem): Long {
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        val j: Long
        try {
            j = insertionAdapter.insertAndReturnId(item)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
        return j
    }

    /**
     * Counts how many of ids already have a stored widget row.
     */
    suspend fun getWidgetsCount(ids: List<Int>): Int {
        val builder = newStringBuilder().append("SELECT COUNT(*) FROM widget_entity WHERE widgetId IN (")
        // COUNT(*) counts matching rows, not ids: ids [5, 5, 9] with a single row for 5 give 1,
        // and an id held by two rows counts twice. The callable's result is then cast to Int.
        appendPlaceholders(builder, ids.size)
        builder.append(")")
        val query = RoomSQLiteQuery.acquire(ids.size, builder.toString())
        var i = 1
        for (id in ids) {
            query.bindLong(i, id.toLong())
            i += 1
        }
        val callable = DatabaseQueryCallable(this, query, 9)
        return CoroutinesRoom.execute(database, false, CancellationSignal(), callable) as Int
    }

    /**
     * The widget saved by the setup screen before the launcher gives it an id: its widgetId is -1.
     */
    suspend fun getPendingWidget(): WidgetItem? {
        val query = RoomSQLiteQuery.acquire(1, "SELECT * FROM widget_entity WHERE widgetId = ?")
        // The -1 is bound through the ? placeholder, and the callable's result is cast to a
        // nullable WidgetItem, so callers must handle null.
        query.bindLong(1, -1L)
        val callable = DatabaseQueryCallable(this, query, 0)
        return CoroutinesRoom.execute(database, false, CancellationSignal(), callable) as WidgetItem?
    }

    /**
     * Runs with inTransaction true. The inner finally always ends the transaction, which commits
     * only if executeUpdateDelete returned. The outer finally returns the statement to
     * clearWidgetsStatement even when beginTransaction throws. An id with no row deletes nothing,
     * and the affected-row count is ignored.
     */
    suspend fun deleteWidgetById(widgetId: Int) {
        CoroutinesRoom.execute(database, true, Callable {
            val statement = clearWidgetsStatement.acquire()
            statement.bindLong(1, widgetId.toLong())
            try {
                database.beginTransaction()
                try {
                    statement.executeUpdateDelete()
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
            } finally {
                clearWidgetsStatement.release(statement)
            }
        })
    }

    /**
     * Deletes the update-log rows older than time.
     */
    suspend fun deleteUpdateLogsBefore(time: Long) {
        // Same acquire, bind, transaction and release order as deleteWidgetById, with time bound
        // at index 1 of clearCacheStatement.
        CoroutinesRoom.execute(database, true, Callable {
            val statement = clearCacheStatement.acquire()
            statement.bindLong(1, time)
            try {
                database.beginTransaction()
                try {
                    statement.executeUpdateDelete()
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
            } finally {
                clearCacheStatement.release(statement)
            }
        })
    }

    /**
     * Keeps one row per update type, holding the time of its latest run.
     */
    suspend fun writeWidgetUpdate(update: WidgetUpdate) {
        CoroutinesRoom.execute(database, true, Callable {
            // runInTransaction commits when the lambda returns and rolls back if
            // updateStatement.insert throws; that exception then reaches the caller through
            // CoroutinesRoom.execute.
            database.runInTransaction { updateStatement.insert(update) }
        })
    }

    /**
     * Blocks the calling thread, and runInTransaction makes the whole list one transaction, so an
     * exception from the adapter rolls back every row of that call.
     */
    fun insertCurrencies(items: List<CurrencyItem>) {
        database.runInTransaction { deleteStatement.insert(items) }
    }

    /**
     * Same single-transaction, blocking write as insertCurrencies, here through insertStatement.
     */
    fun insertCryptocurrencies(items: List<CryptoItem>) {
        database.runInTransaction { insertStatement.insert(items) }
    }

    /**
     * Same single-transaction, blocking write as insertCurrencies, here through
     * deleteAllStatement.
     */
    fun insertCountries(items: List<CountryItem>) {
        database.runInTransaction { deleteAllStatement.insert(items) }
    }

    /** Callers write the wallpaper row through this name; it is this DAO. */
    val wallpaperDao: WidgetDao get() = this

    /** Stores the wallpaper row (the app keeps one, id 0), replacing the saved one. */
    suspend fun insert(item: WallpaperItemFull): Long =
        CoroutinesRoom.execute(database, true, DaoWriteCallable(this, 2, item))

    /** Every stored cryptocurrency, emitted again whenever cryptocurrency_entity changes. */
    fun getAll(): Flow<List<CryptoItem>> = WidgetRoomDataSource(this).observeCryptocurrencies()
}
