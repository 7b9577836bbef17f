/*
 * Reads and writes the app's Room tables through the database held by roomRepository. Most reads
 * acquire a RoomSQLiteQuery and hand it to DaoQueryCallable. They then run it once through
 * CoroutinesRoom.execute, or as a Flow through CoroutinesRoom.createFlow that re-runs the query
 * when the listed tables change. Writes go through DaoWriteCallable with the transaction flag set.
 * getWidgetById and saveWidget instead work on the database directly, on the calling thread. The
 * chart lookups fill missing trading pairs with items built from the pair alone, so every
 * requested pair gets a result.
 */
package unnamed

import androidx.room.RoomSQLiteQuery
import android.database.Cursor
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.util.query as dbQuery
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import com.selvarel.price.domain.models.CryptoItem
import com.selvarel.price.domain.models.NotificationItem
import com.selvarel.price.domain.models.UpdateTimeItem
import com.selvarel.price.domain.models.WallpaperItemFull
import com.selvarel.price.domain.models.update.WidgetUpdate
import kotlinx.coroutines.flow.Flow
import com.selvarel.price.domain.models.CryptoChartsItem
import com.selvarel.price.domain.models.CurrencyItem
import com.selvarel.price.domain.models.Tradable
import com.selvarel.price.domain.models.WidgetBackItem
import com.selvarel.price.domain.models.update.UpdateLog
import com.selvarel.price.domain.models.update.UpdateLogType
import com.selvarel.price.domain.models.widgets.WidgetItem

@Suppress("UNCHECKED_CAST")
class WidgetRoomDataSource(val roomRepository: WidgetDao) {
  /**
   * repository, dao and cryptocurrencyDao all return the same roomRepository instance.
   */
  val repository: WidgetDao get() = roomRepository
  val dao: WidgetDao get() = roomRepository
  val cryptocurrencyDao: WidgetDao get() = roomRepository

  suspend fun loadCurrencies() = run {
    val repository = roomRepository
    // A query without arguments acquires zero bind slots. The false flag runs the read outside a
    // transaction, and the CancellationSignal lets Room cancel the query if the calling coroutine
    // is cancelled.
    val query = RoomSQLiteQuery.acquire(0, "SELECT * from currency_entity")
    val signal = CancellationSignal()
    val callable = DaoQueryCallable(repository, query, 17)
    CoroutinesRoom.execute(repository.database, false, signal, callable) as List<CurrencyItem>
  }
  suspend fun getChartsForTradables(
    list: List<Tradable>
  ): List<CryptoChartsItem> {
    // The set drops pairs shared by several tradables while keeping first-seen order, e.g.
    // tradables with pairs [A, B] and [B, C] yield A, B, C.
    val joinToSet = mutableSetOf<String>()
    list.forEach { item -> item.tradingPairs.forEach { tp -> joinToSet.add(tp) } }
    val charts = roomRepository.queryChartsByPairs(
      tradingPairs = joinToSet.toList()
    )
    // Each requested pair maps to the first stored chart with that pair, or else to
    // CryptoChartsItem(tp). The result therefore has one entry per distinct pair.
    return joinToSet.map { tp ->
      charts.find { it.tradingPair == tp } ?: CryptoChartsItem(tp)
    }.toList()
  }
  suspend fun loadCryptos(
    list: List<String>
  ) = run {
    val repository = roomRepository
    val builder = StringBuilder()
    builder.append("SELECT * from cryptocurrency_entity WHERE crypto_symbol IN (")
    val size = list.size
    // appendPlaceholders writes size comma-separated question marks, e.g. three symbols give IN
    // (?,?,?), matching the bind slots acquired next.
    appendPlaceholders(builder, size)
    val query = RoomSQLiteQuery.acquire(size, builder.append(")").toString())
    // Room bind indexes start at 1, so the k-th symbol binds to slot k.
    var index = 1
    for (symbol in list) {
      query.bindString(index, symbol)
      index++
    }
    val signal = CancellationSignal()
    val callable = DaoQueryCallable(repository, query, 16)
    CoroutinesRoom.execute(repository.database, false, signal, callable) as List<CryptoItem>
  }
  suspend fun getChartsForTradable(
    tradable: Tradable
  ): List<CryptoChartsItem> {
    val tradingPairs =
      tradable.tradingPairs
    val charts = roomRepository.queryChartsByPairs(
      tradingPairs = tradingPairs
    )
    // Unlike getChartsForTradables, pairs are not deduplicated here, so a pair repeated in
    // tradingPairs appears twice in the result.
    return tradingPairs.map { tp ->
      charts.find { it.tradingPair == tp } ?: CryptoChartsItem(tp)
    }.toList()
  }
  /**
   * Unlike loadNotifications, this returns a Flow that re-runs the same query whenever
   * notification_entity changes.
   */
  fun observeNotifications() = run {
    val repository = roomRepository
    val query = RoomSQLiteQuery.acquire(0, "SELECT * From notification_entity")
    val tables = arrayOf("notification_entity")
    val callable = DaoQueryCallable(repository, query, 5)
    CoroutinesRoom.createFlow(repository.database, false, tables, callable) as Flow<List<NotificationItem>>
  }
  suspend fun loadNotifications() = run {
    val repository = roomRepository
    val query = RoomSQLiteQuery.acquire(0, "SELECT * From notification_entity")
    val signal = CancellationSignal()
    val callable = DaoQueryCallable(repository, query, 4)
    CoroutinesRoom.execute(repository.database, false, signal, callable) as List<NotificationItem>
  }
  suspend fun loadUpdateTimes() = run {
    val repository = roomRepository
    val query = RoomSQLiteQuery.acquire(0, "SELECT * From update_time_entity")
    val signal = CancellationSignal()
    val callable = DaoQueryCallable(repository, query, 13)
    CoroutinesRoom.execute(repository.database, false, signal, callable) as List<UpdateTimeItem>
  }
  /**
   * Runs on the calling thread, and database.assertNotMainThread guards against that thread being
   * the main one.
   */
  fun getWidgetById(widgetId: Int): WidgetItem? {
    val repository = roomRepository
    val query = RoomSQLiteQuery.acquire(1, "SELECT * From widget_entity WHERE widgetId = ?")
    query.bindLong(1, widgetId.toLong())
    val database = repository.database
    database.assertNotMainThread()
    val cursor: Cursor = dbQuery(database, query, false, null)
    return try {
      // Columns are looked up by name before the row is read, and getColumnIndexOrThrow throws if
      // one is missing. Even then, the finally block still closes the cursor and releases the
      // query.
      val widgetIdIndex = getColumnIndexOrThrow(cursor, "widgetId")
      val currentWidgetTypeIndex = getColumnIndexOrThrow(cursor, "currentWidgetType")
      val baseWidgetTypeIndex = getColumnIndexOrThrow(cursor, "baseWidgetType")
      val currentWidthIndex = getColumnIndexOrThrow(cursor, "currentWidth")
      val currentHeightIndex = getColumnIndexOrThrow(cursor, "currentHeight")
      val baseWidthIndex = getColumnIndexOrThrow(cursor, "baseWidth")
      val baseHeightIndex = getColumnIndexOrThrow(cursor, "baseHeight")
      val sizeWasChangedIndex = getColumnIndexOrThrow(cursor, "sizeWasChanged")
      val transparencyIndex = getColumnIndexOrThrow(cursor, "transparency")
      val paddingIndex = getColumnIndexOrThrow(cursor, "padding")
      val cryptoListIndex = getColumnIndexOrThrow(cursor, "cryptoList")
      val itemCountIndex = getColumnIndexOrThrow(cursor, "itemCount")
      val currentCellsWidthIndex = getColumnIndexOrThrow(cursor, "currentCellsWidth")
      val currentCellsHeightIndex = getColumnIndexOrThrow(cursor, "currentCellsHeight")
      val createdIndex = getColumnIndexOrThrow(cursor, "created")
      val updatedIndex = getColumnIndexOrThrow(cursor, "updated")
      val colorIdIndex = getColumnIndexOrThrow(cursor, "color_id")
      val colorTypeIndex = getColumnIndexOrThrow(cursor, "color_type")
      val resIndex = getColumnIndexOrThrow(cursor, "res")
      val currencyIdIndex = getColumnIndexOrThrow(cursor, "currency_id")
      val currencyNameIndex = getColumnIndexOrThrow(cursor, "currency_name")
      val codeIndex = getColumnIndexOrThrow(cursor, "code")
      val currencyIsActiveIndex = getColumnIndexOrThrow(cursor, "currency_is_active")
      val currencyIsEnabledIndex = getColumnIndexOrThrow(cursor, "currency_is_enabled")
      // Only the first row is read, and with no matching widgetId the result is null.
      if (cursor.moveToFirst()) {
        val id = cursor.getInt(widgetIdIndex)
        val currentWidgetType = WidgetDao.stringToWidgetSize(cursor.getString(currentWidgetTypeIndex))
        val baseWidgetType = WidgetDao.stringToWidgetSize(cursor.getString(baseWidgetTypeIndex))
        val currentWidth = cursor.getInt(currentWidthIndex)
        val currentHeight = cursor.getInt(currentHeightIndex)
        val baseWidth = cursor.getInt(baseWidthIndex)
        val baseHeight = cursor.getInt(baseHeightIndex)
        // Booleans are stored as integers, and any nonzero value reads as true.
        val sizeWasChanged = cursor.getInt(sizeWasChangedIndex) != 0
        val transparency = cursor.getFloat(transparencyIndex)
        val padding = cursor.getInt(paddingIndex)
        val cryptoListValue = cursor.getString(cryptoListIndex)
        // cryptoList is stored as one string and parsed back into a list by the repository's
        // queryCache.
        val cryptoList = repository.queryCache.parseCryptoList(cryptoListValue)
        val itemCount = cursor.getInt(itemCountIndex)
        val currentCellsWidth = cursor.getInt(currentCellsWidthIndex)
        val currentCellsHeight = cursor.getInt(currentCellsHeightIndex)
        val created = cursor.getLong(createdIndex)
        val updated = cursor.getLong(updatedIndex)
        val colorId = cursor.getInt(colorIdIndex)
        val colorType = WidgetDao.stringToColor(cursor.getString(colorTypeIndex))
        val res = cursor.getInt(resIndex)
        // The colour columns form the WidgetBackItem, and the currency columns form the
        // CurrencyItem embedded in the widget.
        val backItem = WidgetBackItem(colorId, colorType, res)
        val currencyId = cursor.getInt(currencyIdIndex)
        val currencyName = cursor.getString(currencyNameIndex)
        val code = cursor.getString(codeIndex)
        val currencyIsActive = cursor.getInt(currencyIsActiveIndex) != 0
        val currencyIsEnabled = cursor.getInt(currencyIsEnabledIndex) != 0
        val currencyItem = CurrencyItem(currencyId, currencyName, code, currencyIsActive, currencyIsEnabled)
        WidgetItem(
          id,
          currentWidgetType,
          baseWidgetType,
          currentWidth,
          currentHeight,
          baseWidth,
          baseHeight,
          sizeWasChanged,
          backItem,
          transparency,
          padding,
          cryptoList,
          currencyItem,
          itemCount,
          currentCellsWidth,
          currentCellsHeight,
          created,
          updated
        )
      } else {
        null
      }
    } finally {
      cursor.close()
      // release returns the query to Room's shared pool, so it comes after the cursor is closed.
      query.release()
    }
  }
  suspend fun loadWidgets() = run {
    val repository = roomRepository
    // Only rows whose widgetId is zero or more are loaded, so negative ids are left out.
    val query = RoomSQLiteQuery.acquire(0, "SELECT * From widget_entity WHERE widgetId >= 0")
    val signal = CancellationSignal()
    val callable = DaoQueryCallable(repository, query, 1)
    CoroutinesRoom.execute(repository.database, false, signal, callable) as List<WidgetItem>
  }
  suspend fun addUpdateLog(logType: UpdateLogType) = run {
    // Only type is given, so every other UpdateLog field keeps its constructor default.
    val log = UpdateLog(type = logType)
    val repository = roomRepository
    val callable = DaoWriteCallable(repository, 3, log)
    // The true flag runs the write inside a Room transaction.
    CoroutinesRoom.execute(repository.database, true, callable)
  }

  /**
   * Inserts item through widgetAdapter inside an explicit transaction, blocking the calling thread
   * until it commits or fails.
   */
  fun saveWidget(item: WidgetItem) {
    val repository = roomRepository
    val database = repository.database
    database.assertNotMainThread()
    database.beginTransaction()
    try {
      val adapter = repository.widgetAdapter
      val statement = adapter.acquire()
      try {
        // The statement goes back to the adapter even if binding or inserting throws.
        adapter.bind(statement, item)
        statement.executeInsert()
      } finally {
        adapter.release(statement)
      }
      // The transaction is marked successful only when the insert did not throw. Otherwise
      // endTransaction ends it without committing.
      database.setTransactionSuccessful()
    } finally {
      database.endTransaction()
    }
  }

  /**
   * Stores item under its own widgetId, replacing a row with the same id.
   */
  suspend fun addWidget(item: WidgetItem) = run {
    val repository = roomRepository
    val callable = DaoWriteCallable(repository, 0, item)
    CoroutinesRoom.execute(repository.database, true, callable)
  }

  /**
   * Stores every widget, then returns the stored widgets as loadWidgets reads them.
   */
  suspend fun saveWidgets(widgets: List<WidgetItem>): List<WidgetItem> {
    for (widget in widgets) {
      // Widgets are written one at a time, each in its own transaction, so a failure partway
      // through leaves the earlier ones stored.
      addWidget(widget)
    }
    return loadWidgets()
  }

  suspend fun writeWidgetUpdate(update: WidgetUpdate) = roomRepository.writeWidgetUpdate(update)

  /**
   * The app keeps one wallpaper, the row with id 0; null when none was saved.
   */
  suspend fun loadWallpaper() = run {
    val repository = roomRepository
    val query = RoomSQLiteQuery.acquire(1, "SELECT * From wallpaper_entity WHERE id = ?")
    query.bindLong(1, 0L)
    val signal = CancellationSignal()
    val callable = DaoQueryCallable(repository, query, 6)
    CoroutinesRoom.execute(repository.database, false, signal, callable) as WallpaperItemFull?
  }

  suspend fun loadCharts() = run {
    val repository = roomRepository
    val query = RoomSQLiteQuery.acquire(0, "SELECT * from currency_charts_entity")
    val signal = CancellationSignal()
    val callable = DaoQueryCallable(repository, query, 11)
    CoroutinesRoom.execute(repository.database, false, signal, callable) as List<CryptoChartsItem>
  }

  /**
   * Every stored cryptocurrency, emitted again whenever cryptocurrency_entity changes.
   */
  fun observeCryptocurrencies() = run {
    val repository = roomRepository
    val query = RoomSQLiteQuery.acquire(0, "SELECT * from cryptocurrency_entity")
    val tables = arrayOf("cryptocurrency_entity")
    val callable = DaoQueryCallable(repository, query, 15)
    CoroutinesRoom.createFlow(repository.database, false, tables, callable) as Flow<List<CryptoItem>>
  }
}
