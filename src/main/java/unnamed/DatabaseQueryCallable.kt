/*
 * Maps the rows of one prepared Room query into the app's model objects, with a numeric id
 * choosing the mapping. A caller builds a DatabaseQueryCallable from three things: the WidgetDao
 * that owns the database, a RoomSQLiteQuery lease already bound to its SQL, and a queryId. call()
 * then routes to one loader. Each loader opens a cursor through queryCursor, looks up every column
 * it needs by name, converts each row and closes the cursor in a finally block. Most loaders also
 * release the lease in that finally block, which makes those callables one-shot; ids 0, 3, 5, 7,
 * 12 and 15 keep the lease until finalize runs. The queryId must match the lease's SQL, because
 * each loader demands its own column names.
 */
package unnamed

import androidx.room.util.getColumnIndexOrThrow
import androidx.room.RoomSQLiteQuery
import com.selvarel.price.domain.databases.EditWidgetDatabase_Impl
import com.selvarel.price.domain.models.CountryItem
import com.selvarel.price.domain.models.CryptoChartsItem
import com.selvarel.price.domain.models.CryptoItem
import com.selvarel.price.domain.models.CurrencyItem
import com.selvarel.price.domain.models.NotificationItem
import com.selvarel.price.domain.models.UpdateTimeItem
import com.selvarel.price.domain.models.WallpaperItemFull
import com.selvarel.price.domain.models.WidgetBackItem
import com.selvarel.price.domain.models.background.IWallpaperBack
import com.selvarel.price.domain.models.update.UpdateLog
import com.selvarel.price.domain.models.update.UpdateLogType
import com.selvarel.price.domain.models.widgets.WidgetItem
import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.room.util.query as dbQuery
import androidx.sqlite.db.SupportSQLiteQuery
import java.nio.ByteBuffer
import java.util.UUID
import java.util.concurrent.Callable

/** The read callable under the names its callers use. */
typealias DaoQueryCallable = DatabaseQueryCallable
/**
 * All three aliases name the same class, so the alias a caller picks has no effect on which loader
 * runs; only queryId decides that.
 */
typealias QueryCallable = DatabaseQueryCallable
typealias UpdateQueryCallable = DatabaseQueryCallable

/** Runs the statement without copying the cursor and without a cancellation signal. */
private fun queryCursor(database: RoomDatabase, query: SupportSQLiteQuery): Cursor =
    dbQuery(database, query, false, null)

/**
 * Wraps one bound query so it can run on whatever thread executes the Callable. holder supplies
 * database, typed EditWidgetDatabase_Impl in the assignments below, and queryCache, which decodes
 * cryptoList text. lease is the bound statement. queryId picks the loader in call() and decides
 * whether finalize releases the lease. The result is Any? because, depending on the id, a loader
 * returns a list, a single nullable item, an Int or a nullable Long.
 */
class DatabaseQueryCallable(
    val holder: WidgetDao,
    val lease: RoomSQLiteQuery,
    val queryId: Int
) : Callable<Any?> {
    // Fallback loader for every queryId outside 0 to 17, negatives included. It reads four text
    // columns from each row into a CountryItem, in cursor order. If a column is missing,
    // getColumnIndexOrThrow throws IllegalArgumentException before any row is read, and the
    // finally block still closes the cursor and releases the lease.
    private fun loadCountryItems(): Any? {
        val holder = this.holder
        val _cursor = queryCursor(holder.database, lease)
        return try {
            // Indexes are resolved once per call, before the loop, so each row is then read by
            // position only.
            val productToPromoteIndex = getColumnIndexOrThrow(_cursor, "productToPromote")
            val countryByIPIndex = getColumnIndexOrThrow(_cursor, "countryByIP")
            val countryCodeIndex = getColumnIndexOrThrow(_cursor, "countryCode")
            val riskWarningIndex = getColumnIndexOrThrow(_cursor, "riskWarning")
            // The list is pre-sized to the row count, so the loop never grows it; an empty result
            // returns an empty list, not null.
            val _result = ArrayList<CountryItem>(_cursor.count)
            while (_cursor.moveToNext()) {
                val _item: CountryItem
                val _tmpProductToPromote: String
                // Each value is typed as a non-null String, so a NULL in this column fails with a
                // NullPointerException at the assignment instead of producing a CountryItem with a
                // null field.
                _tmpProductToPromote = _cursor.getString(productToPromoteIndex)
                val _tmpCountryByIP: String
                _tmpCountryByIP = _cursor.getString(countryByIPIndex)
                val _tmpCountryCode: String
                _tmpCountryCode = _cursor.getString(countryCodeIndex)
                val _tmpRiskWarning: String
                _tmpRiskWarning = _cursor.getString(riskWarningIndex)
                _item = CountryItem(_tmpProductToPromote,_tmpCountryByIP,_tmpCountryCode,_tmpRiskWarning)
                _result.add(_item)
            }
            _result
        } finally {
            // The cursor is closed first and the lease released second; both run even when mapping
            // throws, so a failed read leaks neither.
            _cursor.close()
            // Releasing hands the lease back to Room's shared pool, where a later acquire may
            // rebind it, so this callable must not be called again for this queryId.
            lease.release()
        }
    }

    // Routed from queryId 17. Maps every row, in order, to a CurrencyItem holding an id, a name, a
    // code and two flags, then releases the lease.
    private fun loadCurrencies(): Any? {
        val _tmpDatabase: EditWidgetDatabase_Impl = holder.database
        val _cursor = queryCursor(_tmpDatabase, lease)
        return try {
            val currencyIdIndex = getColumnIndexOrThrow(_cursor, "currency_id")
            val currencyNameIndex = getColumnIndexOrThrow(_cursor, "currency_name")
            // The code column is looked up as plain "code", without the currency_ prefix the other
            // four use, so the query must expose it under exactly that name.
            val currencyCodeIndex = getColumnIndexOrThrow(_cursor, "code")
            val currencyIsActiveIndex = getColumnIndexOrThrow(_cursor, "currency_is_active")
            val currencyIsEnabledIndex = getColumnIndexOrThrow(_cursor, "currency_is_enabled")
            val _result = ArrayList<CurrencyItem>(_cursor.count)
            while (_cursor.moveToNext()) {
                val _item: CurrencyItem
                val _tmpCurrency_id: Int
                _tmpCurrency_id = _cursor.getInt(currencyIdIndex)
                val _tmpCurrency_name: String
                _tmpCurrency_name = _cursor.getString(currencyNameIndex)
                val _tmpCode: String
                _tmpCode = _cursor.getString(currencyCodeIndex)
                val _tmpCurrency_is_active: Boolean
                val _tmp: Int
                _tmp = _cursor.getInt(currencyIsActiveIndex)
                // The flag is stored as an integer and any nonzero value maps to true: both 1 and
                // 2 become true, and only 0 is false.
                _tmpCurrency_is_active = _tmp != 0
                val _tmpCurrency_is_enabled: Boolean
                val _tmp_1: Int
                _tmp_1 = _cursor.getInt(currencyIsEnabledIndex)
                _tmpCurrency_is_enabled = _tmp_1 != 0
                _item = CurrencyItem(_tmpCurrency_id,_tmpCurrency_name,_tmpCode,_tmpCurrency_is_active,_tmpCurrency_is_enabled)
                _result.add(_item)
            }
            _result
        } finally {
            _cursor.close()
            lease.release()
        }
    }

    // Routed from queryId 14. Maps each row to a CryptoItem built from index, crypto_name,
    // crypto_symbol and two integer flags, then releases the lease.
    private fun loadCryptoItems(): Any? {
        val _tmpDatabase: EditWidgetDatabase_Impl = holder.database
        val _cursor = queryCursor(_tmpDatabase, lease)
        return try {
            // Room's lookup also accepts the backticked form of a name, which matters here because
            // index is an SQL keyword.
            val indexIndex = getColumnIndexOrThrow(_cursor, "index")
            val cryptoNameIndex = getColumnIndexOrThrow(_cursor, "crypto_name")
            val cryptoCodeIndex = getColumnIndexOrThrow(_cursor, "crypto_symbol")
            val cryptoIsActiveIndex = getColumnIndexOrThrow(_cursor, "crypto_is_active")
            val cryptoIsEnabledIndex = getColumnIndexOrThrow(_cursor, "crypto_is_enabled")
            val _result = ArrayList<CryptoItem>(_cursor.count)
            while (_cursor.moveToNext()) {
                val _item: CryptoItem
                val _tmpIndex: Int
                // _tmpIndex is the value stored in the row; it is unrelated to the cursor position
                // and to the list position.
                _tmpIndex = _cursor.getInt(indexIndex)
                val _tmpName: String
                _tmpName = _cursor.getString(cryptoNameIndex)
                val _tmpCode: String
                _tmpCode = _cursor.getString(cryptoCodeIndex)
                val _tmpIsActive: Boolean
                val _tmp: Int
                _tmp = _cursor.getInt(cryptoIsActiveIndex)
                _tmpIsActive = _tmp != 0
                val _tmpIsEnabled: Boolean
                val _tmp_1: Int
                _tmp_1 = _cursor.getInt(cryptoIsEnabledIndex)
                _tmpIsEnabled = _tmp_1 != 0
                _item = CryptoItem(_tmpIndex,_tmpName,_tmpCode,_tmpIsActive,_tmpIsEnabled)
                _result.add(_item)
            }
            _result
        } finally {
            _cursor.close()
            lease.release()
        }
    }

    // Routed from queryId 15 and uses the same mapping as loadCryptoItems, but the finally block
    // only closes the cursor. The lease stays bound so call() can run this query again, and
    // finalize releases it.
    private fun loadCryptoItemsUnreleased(): Any? {
        val _tmpDatabase: EditWidgetDatabase_Impl = holder.database
        val _cursor = queryCursor(_tmpDatabase, lease)
        return try {
            val indexIndex = getColumnIndexOrThrow(_cursor, "index")
            val cryptoNameIndex = getColumnIndexOrThrow(_cursor, "crypto_name")
            val cryptoCodeIndex = getColumnIndexOrThrow(_cursor, "crypto_symbol")
            val cryptoIsActiveIndex = getColumnIndexOrThrow(_cursor, "crypto_is_active")
            val cryptoIsEnabledIndex = getColumnIndexOrThrow(_cursor, "crypto_is_enabled")
            val _result = ArrayList<CryptoItem>(_cursor.count)
            while (_cursor.moveToNext()) {
                val _item: CryptoItem
                val _tmpIndex: Int
                _tmpIndex = _cursor.getInt(indexIndex)
                val _tmpName: String
                _tmpName = _cursor.getString(cryptoNameIndex)
                val _tmpCode: String
                _tmpCode = _cursor.getString(cryptoCodeIndex)
                val _tmpIsActive: Boolean
                val _tmp: Int
                _tmp = _cursor.getInt(cryptoIsActiveIndex)
                _tmpIsActive = _tmp != 0
                val _tmpIsEnabled: Boolean
                val _tmp_1: Int
                _tmp_1 = _cursor.getInt(cryptoIsEnabledIndex)
                _tmpIsEnabled = _tmp_1 != 0
                _item = CryptoItem(_tmpIndex,_tmpName,_tmpCode,_tmpIsActive,_tmpIsEnabled)
                _result.add(_item)
            }
            _result
        } finally {
            // The lease is not released here because finalize covers id 15; releasing here as well
            // would release it twice.
            _cursor.close()
        }
    }

    // Routed from queryId 16. Reads the same five columns as loadCryptoItems and also releases the
    // lease, so id 16 is one-shot just like id 14.
    private fun loadCryptoItemsCopy(): Any? {
        val _tmpDatabase: EditWidgetDatabase_Impl = holder.database
        val _cursor = queryCursor(_tmpDatabase, lease)
        return try {
            val indexIndex = getColumnIndexOrThrow(_cursor, "index")
            val cryptoNameIndex = getColumnIndexOrThrow(_cursor, "crypto_name")
            val cryptoCodeIndex = getColumnIndexOrThrow(_cursor, "crypto_symbol")
            val cryptoIsActiveIndex = getColumnIndexOrThrow(_cursor, "crypto_is_active")
            val cryptoIsEnabledIndex = getColumnIndexOrThrow(_cursor, "crypto_is_enabled")
            val _result = ArrayList<CryptoItem>(_cursor.count)
            while (_cursor.moveToNext()) {
                val _item: CryptoItem
                val _tmpIndex: Int
                _tmpIndex = _cursor.getInt(indexIndex)
                val _tmpName: String
                _tmpName = _cursor.getString(cryptoNameIndex)
                val _tmpCode: String
                _tmpCode = _cursor.getString(cryptoCodeIndex)
                val _tmpIsActive: Boolean
                val _tmp: Int
                _tmp = _cursor.getInt(cryptoIsActiveIndex)
                _tmpIsActive = _tmp != 0
                val _tmpIsEnabled: Boolean
                val _tmp_1: Int
                _tmp_1 = _cursor.getInt(cryptoIsEnabledIndex)
                _tmpIsEnabled = _tmp_1 != 0
                _item = CryptoItem(_tmpIndex,_tmpName,_tmpCode,_tmpIsActive,_tmpIsEnabled)
                _result.add(_item)
            }
            _result
        } finally {
            _cursor.close()
            lease.release()
        }
    }

    // Routed from queryId 13. Each row becomes an UpdateTimeItem: its type comes from an exact
    // string match, millisecondsTime is read as a Long, and the random field is rebuilt from a
    // 16-byte blob.
    private fun loadUpdateTimes(): Any? {
        val _tmpDatabase: EditWidgetDatabase_Impl = holder.database
        val _cursor = queryCursor(_tmpDatabase, lease)
        return try {
            val timeIdIndex = getColumnIndexOrThrow(_cursor, "time_id")
            val timeTypeIndex = getColumnIndexOrThrow(_cursor, "type")
            val timeNameIndex = getColumnIndexOrThrow(_cursor, "name")
            val timeMsTimeIndex = getColumnIndexOrThrow(_cursor, "millisecondsTime")
            val timeIsActiveIndex = getColumnIndexOrThrow(_cursor, "time_is_active")
            val timeRandomIndex = getColumnIndexOrThrow(_cursor, "random")
            // The result holds rows in cursor order, and no sorting happens in this loader.
            val _result = ArrayList<UpdateTimeItem>(_cursor.count)
            while (_cursor.moveToNext()) {
                val _item: UpdateTimeItem
                val _tmpId: Int
                _tmpId = _cursor.getInt(timeIdIndex)
                val _tmpType: SpanUnit
                val _tmp: String
                _tmp = _cursor.getString(timeTypeIndex)
                // Matching is exact and case-sensitive. "MIN_15" maps to SpanUnit.MIN_15, but
                // "min_15" or any unlisted name throws IllegalArgumentException, so no partial
                // list is returned and the finally block still cleans up.
                _tmpType = when (_tmp) {
                    "MIN_15" -> SpanUnit.MIN_15
                    "MIN_30" -> SpanUnit.MIN_30
                    "MIN_1" -> SpanUnit.MIN_1
                    else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + _tmp)
                }
                val _tmpName: String
                _tmpName = _cursor.getString(timeNameIndex)
                val _tmpMillisecondsTime: Long
                // Read as a Long so that values above Int.MAX_VALUE milliseconds, about 24.8 days,
                // survive intact.
                _tmpMillisecondsTime = _cursor.getLong(timeMsTimeIndex)
                val _tmpIsActive: Boolean
                val _tmp_1: Int
                _tmp_1 = _cursor.getInt(timeIsActiveIndex)
                _tmpIsActive = _tmp_1 != 0
                val _tmpRandom: UUID
                val _tmp_2: ByteArray
                // The blob is typed as a non-null ByteArray, so a NULL value fails here with a
                // NullPointerException.
                _tmp_2 = _cursor.getBlob(timeRandomIndex)
                // The blob holds the most significant bits followed by the least significant bits
                val _buffer = ByteBuffer.wrap(_tmp_2)
                // ByteBuffer.wrap reads big-endian by default, so blob bytes 00 01 02 03 04 05 06
                // 07 give most significant bits 0x0001020304050607. Each .long advances eight
                // bytes, and a blob shorter than 16 bytes throws BufferUnderflowException.
                val _mostSigBits = _buffer.long
                val _leastSigBits = _buffer.long
                _tmpRandom = UUID(_mostSigBits, _leastSigBits)
                _item = UpdateTimeItem(_tmpId,_tmpType,_tmpName,_tmpMillisecondsTime,_tmpIsActive,_tmpRandom)
                _result.add(_item)
            }
            _result
        } finally {
            _cursor.close()
            lease.release()
        }
    }

    // Routed from queryId 11 and releases the lease afterwards. Each row mixes column types: text
    // tradingPair; Long chartID and two timestamps; Float amountOfTodayValues; Double
    // fCurrentPrice; and a comma-joined chartValues string parsed into floats.
    private fun loadCryptoCharts(): Any? {
        val holder = this.holder
        val _tmpDatabase: EditWidgetDatabase_Impl = holder.database
        val _cursor = queryCursor(_tmpDatabase, lease)
        return try {
            val cryptColTradingPairIndex = getColumnIndexOrThrow(_cursor, "tradingPair")
            val cryptColChartIDIndex = getColumnIndexOrThrow(_cursor, "chartID")
            val cryptColAmountOfTodayValuesIndex = getColumnIndexOrThrow(_cursor, "amountOfTodayValues")
            val cryptColUpdateFullDataTimeMsIndex = getColumnIndexOrThrow(_cursor, "updateFullDataTimeMs")
            val cryptColUpdateLastPriceTimeMsIndex = getColumnIndexOrThrow(_cursor, "updateLastPriceTimeMs")
            val cryptColFCurrentPriceIndex = getColumnIndexOrThrow(_cursor, "fCurrentPrice")
            val cryptColChartValuesIndex = getColumnIndexOrThrow(_cursor, "chartValues")
            val _result = ArrayList<CryptoChartsItem>(_cursor.count)
            while (_cursor.moveToNext()) {
                val _item: CryptoChartsItem
                val _tmpTradingPair: String
                _tmpTradingPair = _cursor.getString(cryptColTradingPairIndex)
                val _tmpChartID: Long
                _tmpChartID = _cursor.getLong(cryptColChartIDIndex)
                val _tmpAmountOfTodayValues: Float
                // getFloat converts a stored integer as well, so a stored 12 comes back as 12.0f.
                _tmpAmountOfTodayValues = _cursor.getFloat(cryptColAmountOfTodayValuesIndex)
                val _tmpUpdateFullDataTimeMs: Long
                _tmpUpdateFullDataTimeMs = _cursor.getLong(cryptColUpdateFullDataTimeMsIndex)
                val _tmpUpdateLastPriceTimeMs: Long
                _tmpUpdateLastPriceTimeMs = _cursor.getLong(cryptColUpdateLastPriceTimeMsIndex)
                val _tmpCurrentPrice: Double
                // getDouble keeps double precision for the price, unlike the Float chart points
                // parsed below.
                _tmpCurrentPrice = _cursor.getDouble(cryptColFCurrentPriceIndex)
                val _tmpChartValues: List<Float>
                val _tmp: String
                _tmp = _cursor.getString(cryptColChartValuesIndex)
                // An empty string gives an empty list. Otherwise the text is split on commas and
                // each piece is parsed, so "1.5,2,3" becomes [1.5, 2.0, 3.0]. With a trailing
                // comma, "1,2," leaves an empty last piece, toFloat throws NumberFormatException,
                // and the whole query fails.
                _tmpChartValues = if (_tmp.isEmpty()) emptyList() else _tmp.split(",").map { it.toFloat() }
                _item = CryptoChartsItem(_tmpTradingPair,_tmpChartID,_tmpAmountOfTodayValues,_tmpUpdateFullDataTimeMs,_tmpUpdateLastPriceTimeMs,_tmpCurrentPrice,_tmpChartValues)
                _result.add(_item)
            }
            _result
        } finally {
            _cursor.close()
            lease.release()
        }
    }

    // Routed from queryId 12 and uses the same mapping as loadCryptoCharts, but the lease outlives
    // the call so the chart query can be repeated; finalize releases it.
    private fun loadCryptoChartsUnreleased(): Any? {
        val holder = this.holder
        val _tmpDatabase: EditWidgetDatabase_Impl = holder.database
        val _cursor = queryCursor(_tmpDatabase, lease)
        return try {
            val cryptColTradingPairIndex = getColumnIndexOrThrow(_cursor, "tradingPair")
            val cryptColChartIDIndex = getColumnIndexOrThrow(_cursor, "chartID")
            val cryptColAmountOfTodayValuesIndex = getColumnIndexOrThrow(_cursor, "amountOfTodayValues")
            val cryptColUpdateFullDataTimeMsIndex = getColumnIndexOrThrow(_cursor, "updateFullDataTimeMs")
            val cryptColUpdateLastPriceTimeMsIndex = getColumnIndexOrThrow(_cursor, "updateLastPriceTimeMs")
            val cryptColFCurrentPriceIndex = getColumnIndexOrThrow(_cursor, "fCurrentPrice")
            val cryptColChartValuesIndex = getColumnIndexOrThrow(_cursor, "chartValues")
            val _result = ArrayList<CryptoChartsItem>(_cursor.count)
            while (_cursor.moveToNext()) {
                val _item: CryptoChartsItem
                val _tmpTradingPair: String
                _tmpTradingPair = _cursor.getString(cryptColTradingPairIndex)
                val _tmpChartID: Long
                _tmpChartID = _cursor.getLong(cryptColChartIDIndex)
                val _tmpAmountOfTodayValues: Float
                _tmpAmountOfTodayValues = _cursor.getFloat(cryptColAmountOfTodayValuesIndex)
                val _tmpUpdateFullDataTimeMs: Long
                _tmpUpdateFullDataTimeMs = _cursor.getLong(cryptColUpdateFullDataTimeMsIndex)
                val _tmpUpdateLastPriceTimeMs: Long
                _tmpUpdateLastPriceTimeMs = _cursor.getLong(cryptColUpdateLastPriceTimeMsIndex)
                val _tmpCurrentPrice: Double
                _tmpCurrentPrice = _cursor.getDouble(cryptColFCurrentPriceIndex)
                val _tmpChartValues: List<Float>
                val _tmp: String
                _tmp = _cursor.getString(cryptColChartValuesIndex)
                _tmpChartValues = if (_tmp.isEmpty()) emptyList() else _tmp.split(",").map { it.toFloat() }
                _item = CryptoChartsItem(_tmpTradingPair,_tmpChartID,_tmpAmountOfTodayValues,_tmpUpdateFullDataTimeMs,_tmpUpdateLastPriceTimeMs,_tmpCurrentPrice,_tmpChartValues)
                _result.add(_item)
            }
            _result
        } finally {
            _cursor.close()
        }
    }

    // Routed from queryId 10 and releases the lease afterwards. Turns each row into an UpdateLog
    // of id, time and a type decoded by exact name.
    private fun loadUpdateLogs(): Any? {
        val _tmpDatabase: EditWidgetDatabase_Impl = holder.database
        val _cursor = queryCursor(_tmpDatabase, lease)
        return try {
            val updateLogIDIndex = getColumnIndexOrThrow(_cursor, "id")
            val updateLogTimeIndex = getColumnIndexOrThrow(_cursor, "time")
            val updateLogTypeIndex = getColumnIndexOrThrow(_cursor, "type")
            val _result = ArrayList<UpdateLog>(_cursor.count)
            while (_cursor.moveToNext()) {
                val _item: UpdateLog
                val _tmpId: Long
                // id and time are both read as Long, so millisecond timestamps keep their full
                // range.
                _tmpId = _cursor.getLong(updateLogIDIndex)
                val _tmpTime: Long
                _tmpTime = _cursor.getLong(updateLogTimeIndex)
                val _tmpType: UpdateLogType
                val _tmp: String
                _tmp = _cursor.getString(updateLogTypeIndex)
                // Only the seven listed names decode; for example, "PERIODIC_WORK" maps to
                // UpdateLogType.PERIODIC_WORK. Any other string, including a differently cased
                // one, throws IllegalArgumentException, and the caller receives no partial list.
                _tmpType = when (_tmp) {
                    "NOTIFICATION_DRAW" -> UpdateLogType.NOTIFICATION_DRAW
                    "PERIODIC_JOB" -> UpdateLogType.PERIODIC_JOB
                    "PERIODIC_WORK" -> UpdateLogType.PERIODIC_WORK
                    "MANUAL_UPDATE" -> UpdateLogType.MANUAL_UPDATE
                    "WIDGETS_WORK" -> UpdateLogType.WIDGETS_WORK
                    "WALLPAPER_SYNC" -> UpdateLogType.WALLPAPER_SYNC
                    "WIDGETS_UPDATE" -> UpdateLogType.WIDGETS_UPDATE
                    else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + _tmp)
                }
                _item = UpdateLog(_tmpId,_tmpTime,_tmpType)
                _result.add(_item)
            }
            _result
        } finally {
            _cursor.close()
            lease.release()
        }
    }

    // Routed from queryId 6 and releases the lease afterwards. Reads at most one row: the first
    // row, if any, becomes a WallpaperItemFull, further rows are ignored, and an empty result
    // returns null.
    private fun loadWallpaper(): Any? {
        val holder = this.holder
        val _tmpDatabase: EditWidgetDatabase_Impl = holder.database
        val _cursor = queryCursor(_tmpDatabase, lease)
        return try {
            val wallpColIdIndex = getColumnIndexOrThrow(_cursor, "id")
            val wallpColCryptoListIndex = getColumnIndexOrThrow(_cursor, "cryptoList")
            val wallpColWallpaperIndex = getColumnIndexOrThrow(_cursor, "background")
            val wallpImageIndex = getColumnIndexOrThrow(_cursor, "image")
            val wallpTextSizeIndex = getColumnIndexOrThrow(_cursor, "textSize")
            val wallpTextColorIndex = getColumnIndexOrThrow(_cursor, "textColor")
            val wallpPriceHeightIndex = getColumnIndexOrThrow(_cursor, "priceHeight")
            val wallpPricePositionIndex = getColumnIndexOrThrow(_cursor, "pricePosition")
            val wallpShowBaseCurrencyIndex = getColumnIndexOrThrow(_cursor, "showBaseCurrency")
            val wallpShowLastUpdateTimeIndex = getColumnIndexOrThrow(_cursor, "showLastUpdateTime")
            val wallpColorPercentIndex = getColumnIndexOrThrow(_cursor, "colorPercent")
            val wColCurrencyIdIndex = getColumnIndexOrThrow(_cursor, "currency_id")
            val wColCurrencyNameIndex = getColumnIndexOrThrow(_cursor, "currency_name")
            val wColCurrencyCodeIndex = getColumnIndexOrThrow(_cursor, "code")
            val wColCurrencyIsActiveIndex = getColumnIndexOrThrow(_cursor, "currency_is_active")
            val wColCurrencyIsEnabledIndex = getColumnIndexOrThrow(_cursor, "currency_is_enabled")
            // Starts as null, so an empty cursor falls through the if below and returns null.
            var _result: WallpaperItemFull? = null
            if (_cursor.moveToFirst()) {
                val _tmpId: Int
                _tmpId = _cursor.getInt(wallpColIdIndex)
                val _tmpCryptoList: List<CryptoItem>
                val _tmp: String
                _tmp = _cursor.getString(wallpColCryptoListIndex)
                // cryptoList is stored as text and decoded by holder.queryCache, so its parsing
                // rules and failures belong to that object, not to this loader.
                _tmpCryptoList = holder.queryCache.parseCryptoList(_tmp)
                val _tmpBackground: IWallpaperBack
                val _tmp_1: String
                _tmp_1 = _cursor.getString(wallpColWallpaperIndex)
                // The background column is also text, and WidgetSnapshotFactory.parseWallpaperBack
                // turns it into an IWallpaperBack.
                _tmpBackground = WidgetSnapshotFactory.parseWallpaperBack(_tmp_1)
                // image is the only nullable column in this row. isNull is checked first, so a
                // missing image becomes an explicit null.
                val _tmpImage: ByteArray?
                if (_cursor.isNull(wallpImageIndex)) {
                    _tmpImage = null
                } else {
                    _tmpImage = _cursor.getBlob(wallpImageIndex)
                }
                val _tmpTextSize: Int
                _tmpTextSize = _cursor.getInt(wallpTextSizeIndex)
                val _tmpTextColor: Int
                // The stored integer passes through unchanged, including negative values, with no
                // range check here.
                _tmpTextColor = _cursor.getInt(wallpTextColorIndex)
                val _tmpPriceHeight: Int
                _tmpPriceHeight = _cursor.getInt(wallpPriceHeightIndex)
                val _tmpPricePosition: Int
                _tmpPricePosition = _cursor.getInt(wallpPricePositionIndex)
                val _tmpShowBaseCurrency: Boolean
                val _tmp_2: Int
                _tmp_2 = _cursor.getInt(wallpShowBaseCurrencyIndex)
                // Integer flag: nonzero means true, 0 means false.
                _tmpShowBaseCurrency = _tmp_2 != 0
                val _tmpShowLastUpdateTime: Boolean
                val _tmp_3: Int
                _tmp_3 = _cursor.getInt(wallpShowLastUpdateTimeIndex)
                _tmpShowLastUpdateTime = _tmp_3 != 0
                val _tmpColorPercent: Boolean
                val _tmp_4: Int
                _tmp_4 = _cursor.getInt(wallpColorPercentIndex)
                _tmpColorPercent = _tmp_4 != 0
                // The base currency is built from the same five currency columns that
                // loadCurrencies reads, flattened into this row by the query.
                val _tmpBaseCurrency: CurrencyItem
                val _tmpCurrency_id: Int
                _tmpCurrency_id = _cursor.getInt(wColCurrencyIdIndex)
                val _tmpCurrency_name: String
                _tmpCurrency_name = _cursor.getString(wColCurrencyNameIndex)
                val _tmpCode: String
                _tmpCode = _cursor.getString(wColCurrencyCodeIndex)
                val _tmpCurrency_is_active: Boolean
                val _tmp_5: Int
                _tmp_5 = _cursor.getInt(wColCurrencyIsActiveIndex)
                _tmpCurrency_is_active = _tmp_5 != 0
                val _tmpCurrency_is_enabled: Boolean
                val _tmp_6: Int
                _tmp_6 = _cursor.getInt(wColCurrencyIsEnabledIndex)
                _tmpCurrency_is_enabled = _tmp_6 != 0
                _tmpBaseCurrency = CurrencyItem(_tmpCurrency_id,_tmpCurrency_name,_tmpCode,_tmpCurrency_is_active,_tmpCurrency_is_enabled)
                // The constructor takes the base currency third, ahead of background and image,
                // even though it is read last; any reorder of WallpaperItemFull's parameters must
                // be mirrored here.
                _result = WallpaperItemFull(_tmpId,_tmpCryptoList,_tmpBaseCurrency,_tmpBackground,_tmpImage,_tmpTextSize,_tmpTextColor,_tmpPriceHeight,_tmpPricePosition,_tmpShowBaseCurrency,_tmpShowLastUpdateTime,_tmpColorPercent)
            }
            _result
        } finally {
            _cursor.close()
            lease.release()
        }
    }

    // Routed from queryId 7 and uses the same single-row mapping as loadWallpaper. The difference
    // is that the lease stays bound after the cursor closes, so call() can read the wallpaper
    // again; finalize releases it.
    private fun loadWallpaperUnreleased(): Any? {
        val holder = this.holder
        val _tmpDatabase: EditWidgetDatabase_Impl = holder.database
        val _cursor = queryCursor(_tmpDatabase, lease)
        return try {
            val wallpColIdIndex = getColumnIndexOrThrow(_cursor, "id")
            val wallpColCryptoListIndex = getColumnIndexOrThrow(_cursor, "cryptoList")
            val wallpColWallpaperIndex = getColumnIndexOrThrow(_cursor, "background")
            val wallpImageIndex = getColumnIndexOrThrow(_cursor, "image")
            val wallpTextSizeIndex = getColumnIndexOrThrow(_cursor, "textSize")
            val wallpTextColorIndex = getColumnIndexOrThrow(_cursor, "textColor")
            val wallpPriceHeightIndex = getColumnIndexOrThrow(_cursor, "priceHeight")
            val wallpPricePositionIndex = getColumnIndexOrThrow(_cursor, "pricePosition")
            val wallpShowBaseCurrencyIndex = getColumnIndexOrThrow(_cursor, "showBaseCurrency")
            val wallpShowLastUpdateTimeIndex = getColumnIndexOrThrow(_cursor, "showLastUpdateTime")
            val wallpColorPercentIndex = getColumnIndexOrThrow(_cursor, "colorPercent")
            val wColCurrencyIdIndex = getColumnIndexOrThrow(_cursor, "currency_id")
            val wColCurrencyNameIndex = getColumnIndexOrThrow(_cursor, "currency_name")
            val wColCurrencyCodeIndex = getColumnIndexOrThrow(_cursor, "code")
            val wColCurrencyIsActiveIndex = getColumnIndexOrThrow(_cursor, "currency_is_active")
            val wColCurrencyIsEnabledIndex = getColumnIndexOrThrow(_cursor, "currency_is_enabled")
            var _result: WallpaperItemFull? = null
            if (_cursor.moveToFirst()) {
                val _tmpId: Int
                _tmpId = _cursor.getInt(wallpColIdIndex)
                val _tmpCryptoList: List<CryptoItem>
                val _tmp: String
                _tmp = _cursor.getString(wallpColCryptoListIndex)
                _tmpCryptoList = holder.queryCache.parseCryptoList(_tmp)
                val _tmpBackground: IWallpaperBack
                val _tmp_1: String
                _tmp_1 = _cursor.getString(wallpColWallpaperIndex)
                _tmpBackground = WidgetSnapshotFactory.parseWallpaperBack(_tmp_1)
                val _tmpImage: ByteArray?
                if (_cursor.isNull(wallpImageIndex)) {
                    _tmpImage = null
                } else {
                    _tmpImage = _cursor.getBlob(wallpImageIndex)
                }
                val _tmpTextSize: Int
                _tmpTextSize = _cursor.getInt(wallpTextSizeIndex)
                val _tmpTextColor: Int
                _tmpTextColor = _cursor.getInt(wallpTextColorIndex)
                val _tmpPriceHeight: Int
                _tmpPriceHeight = _cursor.getInt(wallpPriceHeightIndex)
                val _tmpPricePosition: Int
                _tmpPricePosition = _cursor.getInt(wallpPricePositionIndex)
                val _tmpShowBaseCurrency: Boolean
                val _tmp_2: Int
                _tmp_2 = _cursor.getInt(wallpShowBaseCurrencyIndex)
                _tmpShowBaseCurrency = _tmp_2 != 0
                val _tmpShowLastUpdateTime: Boolean
                val _tmp_3: Int
                _tmp_3 = _cursor.getInt(wallpShowLastUpdateTimeIndex)
                _tmpShowLastUpdateTime = _tmp_3 != 0
                val _tmpColorPercent: Boolean
                val _tmp_4: Int
                _tmp_4 = _cursor.getInt(wallpColorPercentIndex)
                _tmpColorPercent = _tmp_4 != 0
                val _tmpBaseCurrency: CurrencyItem
                val _tmpCurrency_id: Int
                _tmpCurrency_id = _cursor.getInt(wColCurrencyIdIndex)
                val _tmpCurrency_name: String
                _tmpCurrency_name = _cursor.getString(wColCurrencyNameIndex)
                val _tmpCode: String
                _tmpCode = _cursor.getString(wColCurrencyCodeIndex)
                val _tmpCurrency_is_active: Boolean
                val _tmp_5: Int
                _tmp_5 = _cursor.getInt(wColCurrencyIsActiveIndex)
                _tmpCurrency_is_active = _tmp_5 != 0
                val _tmpCurrency_is_enabled: Boolean
                val _tmp_6: Int
                _tmp_6 = _cursor.getInt(wColCurrencyIsEnabledIndex)
                _tmpCurrency_is_enabled = _tmp_6 != 0
                _tmpBaseCurrency = CurrencyItem(_tmpCurrency_id,_tmpCurrency_name,_tmpCode,_tmpCurrency_is_active,_tmpCurrency_is_enabled)
                _result = WallpaperItemFull(_tmpId,_tmpCryptoList,_tmpBaseCurrency,_tmpBackground,_tmpImage,_tmpTextSize,_tmpTextColor,_tmpPriceHeight,_tmpPricePosition,_tmpShowBaseCurrency,_tmpShowLastUpdateTime,_tmpColorPercent)
            }
            _result
        } finally {
            _cursor.close()
        }
    }

    // Routed from queryId 1 and releases the lease afterwards. Every row becomes a WidgetItem
    // assembled from 24 looked-up columns. These include a nested WidgetBackItem from color_id,
    // color_type and res, and a nested CurrencyItem from the currency columns.
    private fun loadWidgets(): Any? {
        val holder = this.holder
        val _tmpDatabase: EditWidgetDatabase_Impl = holder.database
        val _cursor = queryCursor(_tmpDatabase, lease)
        return try {
            // All 24 indexes are resolved before the first row, so a query missing any of them
            // fails at once with IllegalArgumentException and returns nothing.
            val colWidgetIdIndex = getColumnIndexOrThrow(_cursor, "widgetId")
            val colCurrentWidgetTypeIndex = getColumnIndexOrThrow(_cursor, "currentWidgetType")
            val colBaseWidgetTypeIndex = getColumnIndexOrThrow(_cursor, "baseWidgetType")
            val colCurrentWidthIndex = getColumnIndexOrThrow(_cursor, "currentWidth")
            val colCurrentHeightIndex = getColumnIndexOrThrow(_cursor, "currentHeight")
            val colBaseWidthIndex = getColumnIndexOrThrow(_cursor, "baseWidth")
            val colBaseHeightIndex = getColumnIndexOrThrow(_cursor, "baseHeight")
            val colSizeWasChangeIndex = getColumnIndexOrThrow(_cursor, "sizeWasChanged")
            val colTransparencyIndex = getColumnIndexOrThrow(_cursor, "transparency")
            val colPaddingIndex = getColumnIndexOrThrow(_cursor, "padding")
            val colCryptoListIndex = getColumnIndexOrThrow(_cursor, "cryptoList")
            val colItemCountIndex = getColumnIndexOrThrow(_cursor, "itemCount")
            val colCurrentCellsWidthIndex = getColumnIndexOrThrow(_cursor, "currentCellsWidth")
            val colCurrentCellsHeightIndex = getColumnIndexOrThrow(_cursor, "currentCellsHeight")
            val colCreatedTimeIndex = getColumnIndexOrThrow(_cursor, "created")
            val colUpdatedTimeIndex = getColumnIndexOrThrow(_cursor, "updated")
            val colBackColorIdIndex = getColumnIndexOrThrow(_cursor, "color_id")
            val colBackColorTypeIndex = getColumnIndexOrThrow(_cursor, "color_type")
            val colBackColorResIndex = getColumnIndexOrThrow(_cursor, "res")
            val wColCurrencyIdIndex = getColumnIndexOrThrow(_cursor, "currency_id")
            val wColCurrencyNameIndex = getColumnIndexOrThrow(_cursor, "currency_name")
            val wColCurrencyCodeIndex = getColumnIndexOrThrow(_cursor, "code")
            val wColCurrencyIsActiveIndex = getColumnIndexOrThrow(_cursor, "currency_is_active")
            val wColCurrencyIsEnabledIndex = getColumnIndexOrThrow(_cursor, "currency_is_enabled")
            // The list keeps the cursor's row order, so any ordering comes from the query's SQL.
            val _result = ArrayList<WidgetItem>(_cursor.count)
            while (_cursor.moveToNext()) {
                val _item: WidgetItem
                val _tmpWidgetId: Int
                _tmpWidgetId = _cursor.getInt(colWidgetIdIndex)
                val _tmpCurrentWidgetType: WidgetSize
                val _tmp: String
                _tmp = _cursor.getString(colCurrentWidgetTypeIndex)
                // Widget types are stored as text and converted by WidgetDao.stringToWidgetSize;
                // the current type and the base type go through the same converter.
                _tmpCurrentWidgetType = WidgetDao.stringToWidgetSize(_tmp)
                val _tmpBaseWidgetType: WidgetSize
                val _tmp_1: String
                _tmp_1 = _cursor.getString(colBaseWidgetTypeIndex)
                _tmpBaseWidgetType = WidgetDao.stringToWidgetSize(_tmp_1)
                val _tmpCurrentWidth: Int
                _tmpCurrentWidth = _cursor.getInt(colCurrentWidthIndex)
                val _tmpCurrentHeight: Int
                _tmpCurrentHeight = _cursor.getInt(colCurrentHeightIndex)
                val _tmpBaseWidth: Int
                _tmpBaseWidth = _cursor.getInt(colBaseWidthIndex)
                val _tmpBaseHeight: Int
                _tmpBaseHeight = _cursor.getInt(colBaseHeightIndex)
                val _tmpSizeWasChanged: Boolean
                val _tmp_2: Int
                _tmp_2 = _cursor.getInt(colSizeWasChangeIndex)
                _tmpSizeWasChanged = _tmp_2 != 0
                val _tmpTransparency: Float
                // transparency is read as a Float, and no range is enforced here, so whatever
                // value the row holds reaches WidgetItem.
                _tmpTransparency = _cursor.getFloat(colTransparencyIndex)
                val _tmpPadding: Int
                _tmpPadding = _cursor.getInt(colPaddingIndex)
                val _tmpCryptoList: List<CryptoItem>
                val _tmp_3: String
                _tmp_3 = _cursor.getString(colCryptoListIndex)
                // The cryptoList text goes through holder.queryCache once per row, the same
                // decoder the wallpaper and notification loaders use.
                _tmpCryptoList = holder.queryCache.parseCryptoList(_tmp_3)
                val _tmpItemCount: Int
                _tmpItemCount = _cursor.getInt(colItemCountIndex)
                val _tmpCurrentCellsWidth: Int
                _tmpCurrentCellsWidth = _cursor.getInt(colCurrentCellsWidthIndex)
                val _tmpCurrentCellsHeight: Int
                _tmpCurrentCellsHeight = _cursor.getInt(colCurrentCellsHeightIndex)
                val _tmpCreated: Long
                _tmpCreated = _cursor.getLong(colCreatedTimeIndex)
                val _tmpUpdated: Long
                _tmpUpdated = _cursor.getLong(colUpdatedTimeIndex)
                val _tmpWidgetBack: WidgetBackItem
                val _tmpId: Int
                _tmpId = _cursor.getInt(colBackColorIdIndex)
                val _tmpColor: ThemeColor
                val _tmp_4: String
                _tmp_4 = _cursor.getString(colBackColorTypeIndex)
                // color_type is text converted by WidgetDao.stringToColor, while res keeps the
                // stored Int.
                _tmpColor = WidgetDao.stringToColor(_tmp_4)
                val _tmpRes: Int
                _tmpRes = _cursor.getInt(colBackColorResIndex)
                _tmpWidgetBack = WidgetBackItem(_tmpId,_tmpColor,_tmpRes)
                val _tmpCurrencyItem: CurrencyItem
                val _tmpCurrency_id: Int
                _tmpCurrency_id = _cursor.getInt(wColCurrencyIdIndex)
                val _tmpCurrency_name: String
                _tmpCurrency_name = _cursor.getString(wColCurrencyNameIndex)
                val _tmpCode: String
                _tmpCode = _cursor.getString(wColCurrencyCodeIndex)
                val _tmpCurrency_is_active: Boolean
                val _tmp_5: Int
                _tmp_5 = _cursor.getInt(wColCurrencyIsActiveIndex)
                _tmpCurrency_is_active = _tmp_5 != 0
                val _tmpCurrency_is_enabled: Boolean
                val _tmp_6: Int
                _tmp_6 = _cursor.getInt(wColCurrencyIsEnabledIndex)
                _tmpCurrency_is_enabled = _tmp_6 != 0
                _tmpCurrencyItem = CurrencyItem(_tmpCurrency_id,_tmpCurrency_name,_tmpCode,_tmpCurrency_is_active,_tmpCurrency_is_enabled)
                // The argument order differs from the order of the column lookups: the
                // WidgetBackItem goes in ninth, before transparency. Any reorder of WidgetItem's
                // parameters must be mirrored here.
                _item = WidgetItem(_tmpWidgetId,_tmpCurrentWidgetType,_tmpBaseWidgetType,_tmpCurrentWidth,_tmpCurrentHeight,_tmpBaseWidth,_tmpBaseHeight,_tmpSizeWasChanged,_tmpWidgetBack,_tmpTransparency,_tmpPadding,_tmpCryptoList,_tmpCurrencyItem,_tmpItemCount,_tmpCurrentCellsWidth,_tmpCurrentCellsHeight,_tmpCreated,_tmpUpdated)
                _result.add(_item)
            }
            _result
        } finally {
            _cursor.close()
            lease.release()
        }
    }

    // Routed from queryId 3 and uses the same mapping as loadWidgets, but the lease is kept after
    // the cursor closes. Repeated calls reuse the bound statement, and finalize performs the
    // single release.
    private fun loadWidgetsUnreleased(): Any? {
        val holder = this.holder
        val _tmpDatabase: EditWidgetDatabase_Impl = holder.database
        val _cursor = queryCursor(_tmpDatabase, lease)
        return try {
            val colWidgetIdIndex = getColumnIndexOrThrow(_cursor, "widgetId")
            val colCurrentWidgetTypeIndex = getColumnIndexOrThrow(_cursor, "currentWidgetType")
            val colBaseWidgetTypeIndex = getColumnIndexOrThrow(_cursor, "baseWidgetType")
            val colCurrentWidthIndex = getColumnIndexOrThrow(_cursor, "currentWidth")
            val colCurrentHeightIndex = getColumnIndexOrThrow(_cursor, "currentHeight")
            val colBaseWidthIndex = getColumnIndexOrThrow(_cursor, "baseWidth")
            val colBaseHeightIndex = getColumnIndexOrThrow(_cursor, "baseHeight")
            val colSizeWasChangeIndex = getColumnIndexOrThrow(_cursor, "sizeWasChanged")
            val colTransparencyIndex = getColumnIndexOrThrow(_cursor, "transparency")
            val colPaddingIndex = getColumnIndexOrThrow(_cursor, "padding")
            val colCryptoListIndex = getColumnIndexOrThrow(_cursor, "cryptoList")
            val colItemCountIndex = getColumnIndexOrThrow(_cursor, "itemCount")
            val colCurrentCellsWidthIndex = getColumnIndexOrThrow(_cursor, "currentCellsWidth")
            val colCurrentCellsHeightIndex = getColumnIndexOrThrow(_cursor, "currentCellsHeight")
            val colCreatedTimeIndex = getColumnIndexOrThrow(_cursor, "created")
            val colUpdatedTimeIndex = getColumnIndexOrThrow(_cursor, "updated")
            val colBackColorIdIndex = getColumnIndexOrThrow(_cursor, "color_id")
            val colBackColorTypeIndex = getColumnIndexOrThrow(_cursor, "color_type")
            val colBackColorResIndex = getColumnIndexOrThrow(_cursor, "res")
            val wColCurrencyIdIndex = getColumnIndexOrThrow(_cursor, "currency_id")
            val wColCurrencyNameIndex = getColumnIndexOrThrow(_cursor, "currency_name")
            val wColCurrencyCodeIndex = getColumnIndexOrThrow(_cursor, "code")
            val wColCurrencyIsActiveIndex = getColumnIndexOrThrow(_cursor, "currency_is_active")
            val wColCurrencyIsEnabledIndex = getColumnIndexOrThrow(_cursor, "currency_is_enabled")
            val _result = ArrayList<WidgetItem>(_cursor.count)
            while (_cursor.moveToNext()) {
                val _item: WidgetItem
                val _tmpWidgetId: Int
                _tmpWidgetId = _cursor.getInt(colWidgetIdIndex)
                val _tmpCurrentWidgetType: WidgetSize
                val _tmp: String
                _tmp = _cursor.getString(colCurrentWidgetTypeIndex)
                _tmpCurrentWidgetType = WidgetDao.stringToWidgetSize(_tmp)
                val _tmpBaseWidgetType: WidgetSize
                val _tmp_1: String
                _tmp_1 = _cursor.getString(colBaseWidgetTypeIndex)
                _tmpBaseWidgetType = WidgetDao.stringToWidgetSize(_tmp_1)
                val _tmpCurrentWidth: Int
                _tmpCurrentWidth = _cursor.getInt(colCurrentWidthIndex)
                val _tmpCurrentHeight: Int
                _tmpCurrentHeight = _cursor.getInt(colCurrentHeightIndex)
                val _tmpBaseWidth: Int
                _tmpBaseWidth = _cursor.getInt(colBaseWidthIndex)
                val _tmpBaseHeight: Int
                _tmpBaseHeight = _cursor.getInt(colBaseHeightIndex)
                val _tmpSizeWasChanged: Boolean
                val _tmp_2: Int
                _tmp_2 = _cursor.getInt(colSizeWasChangeIndex)
                _tmpSizeWasChanged = _tmp_2 != 0
                val _tmpTransparency: Float
                _tmpTransparency = _cursor.getFloat(colTransparencyIndex)
                val _tmpPadding: Int
                _tmpPadding = _cursor.getInt(colPaddingIndex)
                val _tmpCryptoList: List<CryptoItem>
                val _tmp_3: String
                _tmp_3 = _cursor.getString(colCryptoListIndex)
                _tmpCryptoList = holder.queryCache.parseCryptoList(_tmp_3)
                val _tmpItemCount: Int
                _tmpItemCount = _cursor.getInt(colItemCountIndex)
                val _tmpCurrentCellsWidth: Int
                _tmpCurrentCellsWidth = _cursor.getInt(colCurrentCellsWidthIndex)
                val _tmpCurrentCellsHeight: Int
                _tmpCurrentCellsHeight = _cursor.getInt(colCurrentCellsHeightIndex)
                val _tmpCreated: Long
                _tmpCreated = _cursor.getLong(colCreatedTimeIndex)
                val _tmpUpdated: Long
                _tmpUpdated = _cursor.getLong(colUpdatedTimeIndex)
                val _tmpWidgetBack: WidgetBackItem
                val _tmpId: Int
                _tmpId = _cursor.getInt(colBackColorIdIndex)
                val _tmpColor: ThemeColor
                val _tmp_4: String
                _tmp_4 = _cursor.getString(colBackColorTypeIndex)
                _tmpColor = WidgetDao.stringToColor(_tmp_4)
                val _tmpRes: Int
                _tmpRes = _cursor.getInt(colBackColorResIndex)
                _tmpWidgetBack = WidgetBackItem(_tmpId,_tmpColor,_tmpRes)
                val _tmpCurrencyItem: CurrencyItem
                val _tmpCurrency_id: Int
                _tmpCurrency_id = _cursor.getInt(wColCurrencyIdIndex)
                val _tmpCurrency_name: String
                _tmpCurrency_name = _cursor.getString(wColCurrencyNameIndex)
                val _tmpCode: String
                _tmpCode = _cursor.getString(wColCurrencyCodeIndex)
                val _tmpCurrency_is_active: Boolean
                val _tmp_5: Int
                _tmp_5 = _cursor.getInt(wColCurrencyIsActiveIndex)
                _tmpCurrency_is_active = _tmp_5 != 0
                val _tmpCurrency_is_enabled: Boolean
                val _tmp_6: Int
                _tmp_6 = _cursor.getInt(wColCurrencyIsEnabledIndex)
                _tmpCurrency_is_enabled = _tmp_6 != 0
                _tmpCurrencyItem = CurrencyItem(_tmpCurrency_id,_tmpCurrency_name,_tmpCode,_tmpCurrency_is_active,_tmpCurrency_is_enabled)
                _item = WidgetItem(_tmpWidgetId,_tmpCurrentWidgetType,_tmpBaseWidgetType,_tmpCurrentWidth,_tmpCurrentHeight,_tmpBaseWidth,_tmpBaseHeight,_tmpSizeWasChanged,_tmpWidgetBack,_tmpTransparency,_tmpPadding,_tmpCryptoList,_tmpCurrencyItem,_tmpItemCount,_tmpCurrentCellsWidth,_tmpCurrentCellsHeight,_tmpCreated,_tmpUpdated)
                _result.add(_item)
            }
            _result
        } finally {
            _cursor.close()
        }
    }

    // Routed from queryId 0. Uses the same 24 columns as loadWidgets but reads only the first row
    // into one WidgetItem, returning null when the query yields no rows. The lease is not released
    // here; finalize does that.
    private fun loadWidget(): Any? {
        val holder = this.holder
        val _tmpDatabase: EditWidgetDatabase_Impl = holder.database
        val _cursor = queryCursor(_tmpDatabase, lease)
        return try {
            val colWidgetIdIndex = getColumnIndexOrThrow(_cursor, "widgetId")
            val colCurrentWidgetTypeIndex = getColumnIndexOrThrow(_cursor, "currentWidgetType")
            val colBaseWidgetTypeIndex = getColumnIndexOrThrow(_cursor, "baseWidgetType")
            val colCurrentWidthIndex = getColumnIndexOrThrow(_cursor, "currentWidth")
            val colCurrentHeightIndex = getColumnIndexOrThrow(_cursor, "currentHeight")
            val colBaseWidthIndex = getColumnIndexOrThrow(_cursor, "baseWidth")
            val colBaseHeightIndex = getColumnIndexOrThrow(_cursor, "baseHeight")
            val colSizeWasChangeIndex = getColumnIndexOrThrow(_cursor, "sizeWasChanged")
            val colTransparencyIndex = getColumnIndexOrThrow(_cursor, "transparency")
            val colPaddingIndex = getColumnIndexOrThrow(_cursor, "padding")
            val colCryptoListIndex = getColumnIndexOrThrow(_cursor, "cryptoList")
            val colItemCountIndex = getColumnIndexOrThrow(_cursor, "itemCount")
            val colCurrentCellsWidthIndex = getColumnIndexOrThrow(_cursor, "currentCellsWidth")
            val colCurrentCellsHeightIndex = getColumnIndexOrThrow(_cursor, "currentCellsHeight")
            val colCreatedTimeIndex = getColumnIndexOrThrow(_cursor, "created")
            val colUpdatedTimeIndex = getColumnIndexOrThrow(_cursor, "updated")
            val colBackColorIdIndex = getColumnIndexOrThrow(_cursor, "color_id")
            val colBackColorTypeIndex = getColumnIndexOrThrow(_cursor, "color_type")
            val colBackColorResIndex = getColumnIndexOrThrow(_cursor, "res")
            val wColCurrencyIdIndex = getColumnIndexOrThrow(_cursor, "currency_id")
            val wColCurrencyNameIndex = getColumnIndexOrThrow(_cursor, "currency_name")
            val wColCurrencyCodeIndex = getColumnIndexOrThrow(_cursor, "code")
            val wColCurrencyIsActiveIndex = getColumnIndexOrThrow(_cursor, "currency_is_active")
            val wColCurrencyIsEnabledIndex = getColumnIndexOrThrow(_cursor, "currency_is_enabled")
            // Declared without a value; each branch of the if below assigns it exactly once.
            val _result: WidgetItem?
            if (_cursor.moveToFirst()) {
                val _tmpWidgetId: Int
                _tmpWidgetId = _cursor.getInt(colWidgetIdIndex)
                val _tmpCurrentWidgetType: WidgetSize
                val _tmp: String
                _tmp = _cursor.getString(colCurrentWidgetTypeIndex)
                _tmpCurrentWidgetType = WidgetDao.stringToWidgetSize(_tmp)
                val _tmpBaseWidgetType: WidgetSize
                val _tmp_1: String
                _tmp_1 = _cursor.getString(colBaseWidgetTypeIndex)
                _tmpBaseWidgetType = WidgetDao.stringToWidgetSize(_tmp_1)
                val _tmpCurrentWidth: Int
                _tmpCurrentWidth = _cursor.getInt(colCurrentWidthIndex)
                val _tmpCurrentHeight: Int
                _tmpCurrentHeight = _cursor.getInt(colCurrentHeightIndex)
                val _tmpBaseWidth: Int
                _tmpBaseWidth = _cursor.getInt(colBaseWidthIndex)
                val _tmpBaseHeight: Int
                _tmpBaseHeight = _cursor.getInt(colBaseHeightIndex)
                val _tmpSizeWasChanged: Boolean
                val _tmp_2: Int
                _tmp_2 = _cursor.getInt(colSizeWasChangeIndex)
                _tmpSizeWasChanged = _tmp_2 != 0
                val _tmpTransparency: Float
                _tmpTransparency = _cursor.getFloat(colTransparencyIndex)
                val _tmpPadding: Int
                _tmpPadding = _cursor.getInt(colPaddingIndex)
                val _tmpCryptoList: List<CryptoItem>
                val _tmp_3: String
                _tmp_3 = _cursor.getString(colCryptoListIndex)
                _tmpCryptoList = holder.queryCache.parseCryptoList(_tmp_3)
                val _tmpItemCount: Int
                _tmpItemCount = _cursor.getInt(colItemCountIndex)
                val _tmpCurrentCellsWidth: Int
                _tmpCurrentCellsWidth = _cursor.getInt(colCurrentCellsWidthIndex)
                val _tmpCurrentCellsHeight: Int
                _tmpCurrentCellsHeight = _cursor.getInt(colCurrentCellsHeightIndex)
                val _tmpCreated: Long
                _tmpCreated = _cursor.getLong(colCreatedTimeIndex)
                val _tmpUpdated: Long
                _tmpUpdated = _cursor.getLong(colUpdatedTimeIndex)
                val _tmpWidgetBack: WidgetBackItem
                val _tmpId: Int
                _tmpId = _cursor.getInt(colBackColorIdIndex)
                val _tmpColor: ThemeColor
                val _tmp_4: String
                _tmp_4 = _cursor.getString(colBackColorTypeIndex)
                _tmpColor = WidgetDao.stringToColor(_tmp_4)
                val _tmpRes: Int
                _tmpRes = _cursor.getInt(colBackColorResIndex)
                _tmpWidgetBack = WidgetBackItem(_tmpId,_tmpColor,_tmpRes)
                val _tmpCurrencyItem: CurrencyItem
                val _tmpCurrency_id: Int
                _tmpCurrency_id = _cursor.getInt(wColCurrencyIdIndex)
                val _tmpCurrency_name: String
                _tmpCurrency_name = _cursor.getString(wColCurrencyNameIndex)
                val _tmpCode: String
                _tmpCode = _cursor.getString(wColCurrencyCodeIndex)
                val _tmpCurrency_is_active: Boolean
                val _tmp_5: Int
                _tmp_5 = _cursor.getInt(wColCurrencyIsActiveIndex)
                _tmpCurrency_is_active = _tmp_5 != 0
                val _tmpCurrency_is_enabled: Boolean
                val _tmp_6: Int
                _tmp_6 = _cursor.getInt(wColCurrencyIsEnabledIndex)
                _tmpCurrency_is_enabled = _tmp_6 != 0
                _tmpCurrencyItem = CurrencyItem(_tmpCurrency_id,_tmpCurrency_name,_tmpCode,_tmpCurrency_is_active,_tmpCurrency_is_enabled)
                _result = WidgetItem(_tmpWidgetId,_tmpCurrentWidgetType,_tmpBaseWidgetType,_tmpCurrentWidth,_tmpCurrentHeight,_tmpBaseWidth,_tmpBaseHeight,_tmpSizeWasChanged,_tmpWidgetBack,_tmpTransparency,_tmpPadding,_tmpCryptoList,_tmpCurrencyItem,_tmpItemCount,_tmpCurrentCellsWidth,_tmpCurrentCellsHeight,_tmpCreated,_tmpUpdated)
            } else {
                // No rows means no widget, so the caller receives null rather than an exception.
                _result = null
            }
            _result
        } finally {
            _cursor.close()
        }
    }

    // Routed from queryId 4. Maps each row to a NotificationItem made of the id, the decoded
    // cryptoList and a nested CurrencyItem, then releases the lease. It shares its mapping with
    // loadNotificationItems and differs only in that release.
    private fun loadNotificationItemsCopy(): Any? {
        val holder = this.holder
        val _tmpDatabase: EditWidgetDatabase_Impl = holder.database
        val _cursor = queryCursor(_tmpDatabase, lease)
        return try {
            val notificationColIDIndex = getColumnIndexOrThrow(_cursor, "id")
            val notificationColCryptoListIndex = getColumnIndexOrThrow(_cursor, "cryptoList")
            val notificationCurrencyIdIndex = getColumnIndexOrThrow(_cursor, "currency_id")
            val notificationCurrencyNameIndex = getColumnIndexOrThrow(_cursor, "currency_name")
            val notificationCurrencyCodeIndex = getColumnIndexOrThrow(_cursor, "code")
            val notificationIsActiveIndex = getColumnIndexOrThrow(_cursor, "currency_is_active")
            val notificationIsEnabledIndex = getColumnIndexOrThrow(_cursor, "currency_is_enabled")
            val _result = ArrayList<NotificationItem>(_cursor.count)
            while (_cursor.moveToNext()) {
                val _item: NotificationItem
                val _tmpID: Int
                _tmpID = _cursor.getInt(notificationColIDIndex)
                val _tmpCryptoList: List<CryptoItem>
                val _tmp: String
                _tmp = _cursor.getString(notificationColCryptoListIndex)
                _tmpCryptoList = holder.queryCache.parseCryptoList(_tmp)
                val _tmpCurrencyItem: CurrencyItem
                val _tmpCurrency_id: Int
                _tmpCurrency_id = _cursor.getInt(notificationCurrencyIdIndex)
                val _tmpCurrency_name: String
                _tmpCurrency_name = _cursor.getString(notificationCurrencyNameIndex)
                val _tmpCode: String
                _tmpCode = _cursor.getString(notificationCurrencyCodeIndex)
                val _tmpCurrency_is_active: Boolean
                val _tmp_1: Int
                _tmp_1 = _cursor.getInt(notificationIsActiveIndex)
                _tmpCurrency_is_active = _tmp_1 != 0
                val _tmpCurrency_is_enabled: Boolean
                val _tmp_2: Int
                _tmp_2 = _cursor.getInt(notificationIsEnabledIndex)
                _tmpCurrency_is_enabled = _tmp_2 != 0
                _tmpCurrencyItem = CurrencyItem(_tmpCurrency_id,_tmpCurrency_name,_tmpCode,_tmpCurrency_is_active,_tmpCurrency_is_enabled)
                // NotificationItem takes the id, the decoded list and the currency, in that order.
                _item = NotificationItem(_tmpID,_tmpCryptoList,_tmpCurrencyItem)
                _result.add(_item)
            }
            _result
        } finally {
            _cursor.close()
            lease.release()
        }
    }

    // Routed from queryId 5 and uses the same mapping as loadNotificationItemsCopy, but the lease
    // is left for finalize so the query can be run again.
    private fun loadNotificationItems(): Any? {
        val holder = this.holder
        val _tmpDatabase: EditWidgetDatabase_Impl = holder.database
        val _cursor = queryCursor(_tmpDatabase, lease)
        return try {
            val notificationColIDIndex = getColumnIndexOrThrow(_cursor, "id")
            val notificationColCryptoListIndex = getColumnIndexOrThrow(_cursor, "cryptoList")
            val notificationCurrencyIdIndex = getColumnIndexOrThrow(_cursor, "currency_id")
            val notificationCurrencyNameIndex = getColumnIndexOrThrow(_cursor, "currency_name")
            val notificationCurrencyCodeIndex = getColumnIndexOrThrow(_cursor, "code")
            val notificationIsActiveIndex = getColumnIndexOrThrow(_cursor, "currency_is_active")
            val notificationIsEnabledIndex = getColumnIndexOrThrow(_cursor, "currency_is_enabled")
            val _result = ArrayList<NotificationItem>(_cursor.count)
            while (_cursor.moveToNext()) {
                val _item: NotificationItem
                val _tmpID: Int
                _tmpID = _cursor.getInt(notificationColIDIndex)
                val _tmpCryptoList: List<CryptoItem>
                val _tmp: String
                _tmp = _cursor.getString(notificationColCryptoListIndex)
                _tmpCryptoList = holder.queryCache.parseCryptoList(_tmp)
                val _tmpCurrencyItem: CurrencyItem
                val _tmpCurrency_id: Int
                _tmpCurrency_id = _cursor.getInt(notificationCurrencyIdIndex)
                val _tmpCurrency_name: String
                _tmpCurrency_name = _cursor.getString(notificationCurrencyNameIndex)
                val _tmpCode: String
                _tmpCode = _cursor.getString(notificationCurrencyCodeIndex)
                val _tmpCurrency_is_active: Boolean
                val _tmp_1: Int
                _tmp_1 = _cursor.getInt(notificationIsActiveIndex)
                _tmpCurrency_is_active = _tmp_1 != 0
                val _tmpCurrency_is_enabled: Boolean
                val _tmp_2: Int
                _tmp_2 = _cursor.getInt(notificationIsEnabledIndex)
                _tmpCurrency_is_enabled = _tmp_2 != 0
                _tmpCurrencyItem = CurrencyItem(_tmpCurrency_id,_tmpCurrency_name,_tmpCode,_tmpCurrency_is_active,_tmpCurrency_is_enabled)
                _item = NotificationItem(_tmpID,_tmpCryptoList,_tmpCurrencyItem)
                _result.add(_item)
            }
            _result
        } finally {
            _cursor.close()
        }
    }

    // Routed from queryId 2. Returns the Int in column 0 of the first row, or 0 when there are no
    // rows, so an empty result and a stored 0 look the same to the caller. The lease is released
    // afterwards.
    private fun loadNotificationsCount(): Any? {
        val _tmpDatabase: EditWidgetDatabase_Impl = holder.database
        val _cursor = queryCursor(_tmpDatabase, lease)
        return try {
            val _result: Int
            if (_cursor.moveToFirst()) {
                val _tmp: Int
                // Reads by position, not by name, so the query's first result column must hold the
                // wanted value.
                _tmp = _cursor.getInt(0)
                _result = _tmp
            } else {
                _result = 0
            }
            _result
        } finally {
            _cursor.close()
            lease.release()
        }
    }

    // Routed from queryId 9, with the same shape as loadNotificationsCount: it returns column 0 of
    // the first row as an Int, or 0 when the result is empty, and releases the lease afterwards.
    private fun loadSizePosition(): Any? {
        val _tmpDatabase: EditWidgetDatabase_Impl = holder.database
        val _cursor = queryCursor(_tmpDatabase, lease)
        return try {
            val _result: Int
            if (_cursor.moveToFirst()) {
                val _tmp: Int
                // getInt narrows whatever the column holds, so a stored value outside the Int
                // range, such as 3000000000, does not come back intact.
                _tmp = _cursor.getInt(0)
                _result = _tmp
            } else {
                _result = 0
            }
            _result
        } finally {
            _cursor.close()
            lease.release()
        }
    }

    // Routed from queryId 8. Returns column 0 of the first row as a nullable Long: null both when
    // there is no row and when the value is SQL NULL, then releases the lease.
    private fun loadUpdatedWidgetTime(): Any? {
        val _tmpDatabase: EditWidgetDatabase_Impl = holder.database
        val _cursor = queryCursor(_tmpDatabase, lease)
        return try {
            val _result: Long?
            if (_cursor.moveToFirst()) {
                // getLong returns a primitive and cannot report NULL, so the null case must be
                // detected before reading.
                if (_cursor.isNull(0)) {
                    _result = null
                } else {
                    val _tmp: Long
                    _tmp = _cursor.getLong(0)
                    _result = _tmp
                }
            } else {
                _result = null
            }
            _result
        } finally {
            _cursor.close()
            lease.release()
        }
    }

    // Dispatches on queryId. Ids 0 to 17 each have a fixed loader, and any other value, negatives
    // included, reads country items. Apart from the lease, the callable keeps no state between
    // calls, so whether it may be called twice depends on whether the chosen loader releases that
    // lease.
    public override fun call(): Any? {
        return when (queryId) {
            0 -> loadWidget()
            1 -> loadWidgets()
            2 -> loadNotificationsCount()
            3 -> loadWidgetsUnreleased()
            4 -> loadNotificationItemsCopy()
            5 -> loadNotificationItems()
            6 -> loadWallpaper()
            7 -> loadWallpaperUnreleased()
            8 -> loadUpdatedWidgetTime()
            9 -> loadSizePosition()
            10 -> loadUpdateLogs()
            11 -> loadCryptoCharts()
            12 -> loadCryptoChartsUnreleased()
            13 -> loadUpdateTimes()
            14 -> loadCryptoItems()
            15 -> loadCryptoItemsUnreleased()
            16 -> loadCryptoItemsCopy()
            17 -> loadCurrencies()
            else -> loadCountryItems()
        }
    }

    // Queries that keep their statement across calls release it only when this callable is collected
    protected fun finalize() {
        // These six ids are exactly the loaders whose finally blocks close only the cursor. Every
        // other id releases the lease inside its own loader, so listing one of them here would
        // release it twice. The garbage collector decides when finalize runs, so these leases stay
        // out of the pool for an unspecified time.
        when (queryId) {
            0, 3, 5, 7, 12, 15 -> lease.release()
        }
    }
}
