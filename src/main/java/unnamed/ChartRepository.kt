package unnamed

import androidx.sqlite.db.SupportSQLiteStatement
import com.selvarel.price.domain.models.CryptoChartsItem
import com.selvarel.price.domain.models.network.CurrentCryptoPriceResponse
import java.util.concurrent.Callable
import kotlin.math.min

/**
 * Stored charts (currency_charts_entity) reached through [dao].
 */
class ChartRepository(val dao: WidgetDao)

/**
 * Writes [item] with the DAO's insert adapter of [kind] (4 = currency_charts_entity) in one
 * transaction.
 */
class ChartDaoTask(private val dao: WidgetDao, private val kind: Int, private val item: Any) : Callable<Unit> {
    override fun call() {
        val adapter = when (kind) {
            0 -> dao.insertionAdapter
            3 -> dao.upsertAdapter
            4 -> dao.insertOrReplaceAdapter
            5 -> dao.saveAdapter
            else -> throw IllegalArgumentException("No insert adapter of kind $kind")
        }
        val database = dao.database
        database.beginTransaction()
        try {
            adapter.insert(item)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }
}

/**
 * Sets the current price and its time on the stored chart of [tradingPair]; a pair without a
 * stored chart is left alone.
 */
class PriceUpdateTask(
    private val dao: WidgetDao,
    private val price: Double,
    private val timeMs: Long,
    private val tradingPair: String
) : Callable<Unit> {
    override fun call() {
        val database = dao.database
        val statement: SupportSQLiteStatement = database.compileStatement(
            "UPDATE currency_charts_entity SET fCurrentPrice = ?, updateLastPriceTimeMs = ? WHERE tradingPair = ?"
        )
        database.beginTransaction()
        try {
            statement.bindDouble(1, price)
            statement.bindLong(2, timeMs)
            statement.bindString(3, tradingPair)
            statement.executeUpdateDelete()
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
            statement.close()
        }
    }
}

/**
 * Turns API answers into stored chart rows.
 */
internal object ChartMapper {
    /** Null when the answer holds no price. */
    fun toChartItem(tradingPair: String, response: ChartDataResponse?): CryptoChartsItem? {
        val prices = response?.prices
        if (prices.isNullOrEmpty()) return null
        val now = System.currentTimeMillis()
        return CryptoChartsItem(
            tradingPair = tradingPair,
            chartID = now,
            amountOfTodayValues = min(response.todayValues, prices.size - 1).coerceAtLeast(0).toFloat(),
            updateFullDataTimeMs = now,
            updateLastPriceTimeMs = now,
            fCurrentPrice = prices.last(),
            chartValues = prices.map { it.toFloat() }
        )
    }
}

internal object ListHelpers {
    /** The current price of a price answer: its last value. An empty answer throws. */
    fun selectValue(response: CurrentCryptoPriceResponse): Any = response.price.last()
}
