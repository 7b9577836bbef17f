package unnamed

import android.database.Cursor
import android.os.CancellationSignal
import com.selvarel.price.domain.models.CryptoChartsItem
import com.selvarel.price.domain.models.CurrencyItem
import com.selvarel.price.domain.models.Tradable
import com.selvarel.price.domain.models.WidgetBackItem
import com.selvarel.price.domain.models.update.UpdateLog
import com.selvarel.price.domain.models.update.UpdateLogType
import com.selvarel.price.domain.models.widgets.WidgetItem

/**
 * Reads and writes widget-related rows through the DAO's database.
 */
class WidgetRoomDataSource(val roomRepository: WidgetDao) {
  suspend fun loadCurrencies() = run {
    val repository = roomRepository
    val query = BoundQuery.acquire(0, "SELECT * from currency_entity")
    val signal = CancellationSignal()
    val callable = DaoQueryCallable(repository, query, 17)
    DbCoroutines.execute(repository.database, signal, callable)
  }
  suspend fun getChartsForTradables(
    list: List<Tradable>
  ): List<CryptoChartsItem> {
    val joinToSet = mutableSetOf<String>()
    // The set drops trading pairs shared by several tradables. Because mutableSetOf keeps
    // insertion order, results follow first-seen order.
    list.forEach { item -> item.tradingPairs.forEach { tp -> joinToSet.add(tp) } }
    val charts = roomRepository.queryChartsByPairs(
      tradingPairs = joinToSet.toList()
    )
    // A pair with no stored chart gets an empty CryptoChartsItem, so every requested pair has
    // exactly one entry.
    return joinToSet.map { tp ->
      charts.find { it.tradingPair == tp } ?: CryptoChartsItem(tp)
    }.toList()
  }
  suspend fun getCryptocurrenciesBySymbols(
    list: List<String>
  ) = run {
    val repository = roomRepository
    val builder = StringBuilder()
    builder.append("SELECT * from cryptocurrency_entity WHERE crypto_symbol IN (")
    val size = list.size
    // The placeholder count must match the number of symbols bound below, or binding fails.
    CommonUtils.appendPlaceholders(size, builder)
    val query = BoundQuery.acquire(size, builder.append(")").toString())
    // SQLite bind indexes start at 1.
    var index = 1
    for (symbol in list) {
      query.bindString(index, symbol)
      index++
    }
    val signal = CancellationSignal()
    val callable = DaoQueryCallable(repository, query, 16)
    DbCoroutines.execute(repository.database, signal, callable)
  }
  suspend fun getChartsForTradable(
    tradable: Tradable
  ): List<CryptoChartsItem> {
    val tradingPairs =
      tradable.tradingPairs
    val charts = roomRepository.queryChartsByPairs(
      tradingPairs = tradingPairs
    )
    // Pairs are not deduplicated here, so a repeated pair yields a repeated entry.
    return tradingPairs.map { tp ->
      charts.find { it.tradingPair == tp } ?: CryptoChartsItem(tp)
    }.toList()
  }
  fun observeNotifications() = run {
    val repository = roomRepository
    val query = BoundQuery.acquire(0, "SELECT * From notification_entity")
    val tables = arrayOf("notification_entity")
    val callable = DaoQueryCallable(repository, query, 5)
    DbCoroutines.createFlow(repository.database, tables, callable)
  }
  suspend fun loadNotifications() = run {
    val repository = roomRepository
    val query = BoundQuery.acquire(0, "SELECT * From notification_entity")
    val signal = CancellationSignal()
    val callable = DaoQueryCallable(repository, query, 4)
    DbCoroutines.execute(repository.database, signal, callable)
  }
  suspend fun loadUpdateTimes() = run {
    val repository = roomRepository
    val query = BoundQuery.acquire(0, "SELECT * From update_time_entity")
    val signal = CancellationSignal()
    val callable = DaoQueryCallable(repository, query, 13)
    DbCoroutines.execute(repository.database, signal, callable)
  }
  /**
   * A blocking query that must not run on the main thread. Returns null when no row has this
   * widgetId.
   */
  fun getWidgetById(widgetId: Int): WidgetItem? {
    val repository = roomRepository
    val query = BoundQuery.acquire(1, "SELECT * From widget_entity WHERE widgetId = ?")
    query.bindLong(1, widgetId.toLong())
    val database = repository.database
    database.assertNotMainThread()
    val cursor: Cursor = QueryUtils.query(database, query)
    return try {
      // Column indexes are resolved once, before the row is read. A missing column throws instead
      // of reading the wrong field.
      val widgetIdIndex = CursorUtils.getColumnIndexOrThrow(cursor, "widgetId")
      val currentWidgetTypeIndex = CursorUtils.getColumnIndexOrThrow(cursor, "currentWidgetType")
      val baseWidgetTypeIndex = CursorUtils.getColumnIndexOrThrow(cursor, "baseWidgetType")
      val currentWidthIndex = CursorUtils.getColumnIndexOrThrow(cursor, "currentWidth")
      val currentHeightIndex = CursorUtils.getColumnIndexOrThrow(cursor, "currentHeight")
      val baseWidthIndex = CursorUtils.getColumnIndexOrThrow(cursor, "baseWidth")
      val baseHeightIndex = CursorUtils.getColumnIndexOrThrow(cursor, "baseHeight")
      val sizeWasChangedIndex = CursorUtils.getColumnIndexOrThrow(cursor, "sizeWasChanged")
      val transparencyIndex = CursorUtils.getColumnIndexOrThrow(cursor, "transparency")
      val paddingIndex = CursorUtils.getColumnIndexOrThrow(cursor, "padding")
      val cryptoListIndex = CursorUtils.getColumnIndexOrThrow(cursor, "cryptoList")
      val itemCountIndex = CursorUtils.getColumnIndexOrThrow(cursor, "itemCount")
      val currentCellsWidthIndex = CursorUtils.getColumnIndexOrThrow(cursor, "currentCellsWidth")
      val currentCellsHeightIndex = CursorUtils.getColumnIndexOrThrow(cursor, "currentCellsHeight")
      val createdIndex = CursorUtils.getColumnIndexOrThrow(cursor, "created")
      val updatedIndex = CursorUtils.getColumnIndexOrThrow(cursor, "updated")
      val colorIdIndex = CursorUtils.getColumnIndexOrThrow(cursor, "color_id")
      val colorTypeIndex = CursorUtils.getColumnIndexOrThrow(cursor, "color_type")
      val resIndex = CursorUtils.getColumnIndexOrThrow(cursor, "res")
      val currencyIdIndex = CursorUtils.getColumnIndexOrThrow(cursor, "currency_id")
      val currencyNameIndex = CursorUtils.getColumnIndexOrThrow(cursor, "currency_name")
      val codeIndex = CursorUtils.getColumnIndexOrThrow(cursor, "code")
      val currencyIsActiveIndex = CursorUtils.getColumnIndexOrThrow(cursor, "currency_is_active")
      val currencyIsEnabledIndex = CursorUtils.getColumnIndexOrThrow(cursor, "currency_is_enabled")
      // Only the first row is read.
      if (cursor.moveToFirst()) {
        val id = cursor.getInt(widgetIdIndex)
        val currentWidgetType = WidgetDao.toWidgetType(cursor.getString(currentWidgetTypeIndex))
        val baseWidgetType = WidgetDao.toWidgetType(cursor.getString(baseWidgetTypeIndex))
        val currentWidth = cursor.getInt(currentWidthIndex)
        val currentHeight = cursor.getInt(currentHeightIndex)
        val baseWidth = cursor.getInt(baseWidthIndex)
        val baseHeight = cursor.getInt(baseHeightIndex)
        // Booleans are stored as integers, and any nonzero value means true.
        val sizeWasChanged = cursor.getInt(sizeWasChangedIndex) != 0
        val transparency = cursor.getFloat(transparencyIndex)
        val padding = cursor.getInt(paddingIndex)
        val cryptoListValue = cursor.getString(cryptoListIndex)
        val cryptoList = repository.converters.toCryptoList(cryptoListValue)
        val itemCount = cursor.getInt(itemCountIndex)
        val currentCellsWidth = cursor.getInt(currentCellsWidthIndex)
        val currentCellsHeight = cursor.getInt(currentCellsHeightIndex)
        val created = cursor.getLong(createdIndex)
        val updated = cursor.getLong(updatedIndex)
        val colorId = cursor.getInt(colorIdIndex)
        val colorType = WidgetDao.toColorType(cursor.getString(colorTypeIndex))
        val res = cursor.getInt(resIndex)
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
      // Runs on every path, including exceptions from column lookup or conversion, so the cursor
      // is closed and the query released.
      cursor.close()
      query.release()
    }
  }
  suspend fun loadWidgets() = run {
    val repository = roomRepository
    // Rows with a negative widgetId are excluded.
    val query = BoundQuery.acquire(0, "SELECT * From widget_entity WHERE widgetId >= 0")
    val signal = CancellationSignal()
    val callable = DaoQueryCallable(repository, query, 1)
    DbCoroutines.execute(repository.database, signal, callable)
  }
  suspend fun addUpdateLog(logType: UpdateLogType) = run {
    val log = UpdateLog(logType = logType)
    val repository = roomRepository
    val callable = DaoWriteCallable(repository, 3, log)
    DbCoroutines.executeWrite(repository.database, callable)
  }

  fun saveWidget(item: WidgetItem) {
    val repository = roomRepository
    val database = repository.database
    database.assertNotMainThread()
    // The insert runs in a transaction. setTransactionSuccessful is reached only if bind and
    // insert did not throw, so endTransaction commits only a completed insert.
    database.beginTransaction()
    try {
      val adapter = repository.widgetAdapter
      val statement = adapter.acquire()
      try {
        adapter.bind(statement, item)
        statement.executeInsert()
      } finally {
        // The statement goes back to the adapter even if binding or inserting throws.
        adapter.release(statement)
      }
      database.setTransactionSuccessful()
    } finally {
      database.endTransaction()
    }
  }
}
