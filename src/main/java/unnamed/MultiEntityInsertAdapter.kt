/*
 * Room insertion adapter that writes six different entity tables from one class, with kind
 * choosing the table. createQuery returns that table's INSERT OR REPLACE statement, and bind casts
 * the entity to the matching model and binds its fields to the placeholders in the same column
 * order. Kinds 0 to 4 select widget, notification, wallpaper, update-log and chart rows, and any
 * other kind selects update-time rows. Text conversions for sizes, colours and coin lists go
 * through the queryCache DAO. The entity passed to bind must be the model for kind, or the cast
 * throws ClassCastException.
 */
package unnamed

import androidx.sqlite.db.SupportSQLiteStatement
import androidx.room.EntityInsertionAdapter
import com.selvarel.price.domain.databases.EditWidgetDatabase_Impl
import com.selvarel.price.domain.models.CryptoChartsItem
import com.selvarel.price.domain.models.NotificationItem
import com.selvarel.price.domain.models.UpdateTimeItem
import com.selvarel.price.domain.models.WallpaperItemFull
import com.selvarel.price.domain.models.update.UpdateLog
import com.selvarel.price.domain.models.update.UpdateLogType
import com.selvarel.price.domain.models.widgets.WidgetItem

import java.nio.ByteBuffer

/**
 * kind is fixed at construction, so each instance serves exactly one table, and createQuery and
 * bind always take the same branch.
 */
class MultiEntityInsertAdapter (val queryCache: WidgetDao, db: EditWidgetDatabase_Impl, val kind: Int) : EntityInsertionAdapter<Any>(db) {
    override fun createQuery(): String = when (kind) {
        // Twenty-four placeholders: the widget's own fields fill columns 1 to 16, its embedded
        // colour fills 17 to 19 and its base currency fills 20 to 24, matching the indexes used in
        // bind.
        0 -> "INSERT OR REPLACE INTO `widget_entity` (`widgetId`,`currentWidgetType`,`baseWidgetType`,`currentWidth`,`currentHeight`,`baseWidth`,`baseHeight`,`sizeWasChanged`,`transparency`,`padding`,`cryptoList`,`itemCount`,`currentCellsWidth`,`currentCellsHeight`,`created`,`updated`,`color_id`,`color_type`,`res`,`currency_id`,`currency_name`,`code`,`currency_is_active`,`currency_is_enabled`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
        // nullif(?, 0) turns a bound id of 0 into NULL, so an item with id 0 never replaces a row
        // keyed 0; SQLite fills that NULL with a new rowid when id is an INTEGER PRIMARY KEY.
        1 -> "INSERT OR REPLACE INTO `notification_entity` (`id`,`cryptoList`,`currency_id`,`currency_name`,`code`,`currency_is_active`,`currency_is_enabled`) VALUES (nullif(?, 0),?,?,?,?,?,?)"
        2 -> "INSERT OR REPLACE INTO `wallpaper_entity` (`id`,`cryptoList`,`background`,`image`,`textSize`,`textColor`,`priceHeight`,`pricePosition`,`showBaseCurrency`,`showLastUpdateTime`,`colorPercent`,`currency_id`,`currency_name`,`code`,`currency_is_active`,`currency_is_enabled`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
        3 -> "INSERT OR REPLACE INTO `update_log_entity` (`id`,`time`,`type`) VALUES (nullif(?, 0),?,?)"
        4 -> "INSERT OR REPLACE INTO `currency_charts_entity` (`tradingPair`,`chartID`,`amountOfTodayValues`,`updateFullDataTimeMs`,`updateLastPriceTimeMs`,`fCurrentPrice`,`chartValues`) VALUES (?,?,?,?,?,?,?)"
        else -> "INSERT OR REPLACE INTO `update_time_entity` (`time_id`,`type`,`name`,`millisecondsTime`,`time_is_active`,`random`) VALUES (?,?,?,?,?,?)"
    }

    /**
     * Placeholder indexes start at 1 and follow the column list from createQuery for the same
     * kind, so adding or reordering a column means editing both together.
     */
    override fun bind(statement: SupportSQLiteStatement, entity: Any) {
        when (kind) {
            0 -> {
                val item = entity as WidgetItem
                statement.bindLong(1, item.widgetId.toLong())
                val currentWidgetType = item.currentWidgetType
                // Widget size types are stored as the text produced by the DAO converter.
                statement.bindText(2, queryCache.widgetSizeToString(currentWidgetType))
                statement.bindText(3, queryCache.widgetSizeToString(item.baseWidgetType))
                statement.bindLong(4, item.currentWidth.toLong())
                statement.bindLong(5, item.currentHeight.toLong())
                statement.bindLong(6, item.baseWidth.toLong())
                statement.bindLong(7, item.baseHeight.toLong())
                // SQLite has no boolean type, so flags are written as 1 for true and 0 for false;
                // the same pattern repeats for every flag below.
                statement.bindLong(8, if (item.sizeWasChanged) 1L else 0L)
                statement.bindDouble(9, item.transparency.toDouble())
                statement.bindLong(10, item.padding.toLong())
                val cryptoList = item.cryptoList
                // The coin list is serialised into one text column through the converter held in
                // the DAO's own queryCache.
                statement.bindText(11, queryCache.queryCache.fromCryptoList(cryptoList))
                statement.bindLong(12, item.itemCount.toLong())
                statement.bindLong(13, item.currentCellsWidth.toLong())
                statement.bindLong(14, item.currentCellsHeight.toLong())
                statement.bindLong(15, item.created.toLong())
                statement.bindLong(16, item.updated.toLong())
                val color = item.color
                statement.bindLong(17, color.id.toLong())
                statement.bindText(18, queryCache.colorToString(color.type))
                statement.bindLong(19, color.res.toLong())
                val baseCurrency = item.baseCurrency
                statement.bindLong(20, baseCurrency.index.toLong())
                statement.bindText(21, baseCurrency.name)
                statement.bindText(22, baseCurrency.code)
                statement.bindLong(23, if (baseCurrency.isActive) 1L else 0L)
                statement.bindLong(24, if (baseCurrency.isEnabled) 1L else 0L)
            }
            1 -> {
                val item = entity as NotificationItem
                statement.bindLong(1, item.id.toLong())
                statement.bindText(2, queryCache.queryCache.fromCryptoList(item.cryptoList))
                val baseCurrency = item.baseCurrency
                statement.bindLong(3, baseCurrency.index.toLong())
                statement.bindText(4, baseCurrency.name)
                statement.bindText(5, baseCurrency.code)
                statement.bindLong(6, if (baseCurrency.isActive) 1L else 0L)
                statement.bindLong(7, if (baseCurrency.isEnabled) 1L else 0L)
            }
            2 -> {
                val full = entity as WallpaperItemFull
                statement.bindLong(1, full.id.toLong())
                statement.bindText(2, queryCache.queryCache.fromCryptoList(full.cryptoList))
                val background = full.background
                statement.bindText(3, background.id)
                val image = full.image
                // The image is the only nullable column bound here: a missing image is stored as
                // NULL, otherwise its bytes go in as a blob.
                if (image == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindBlob(4, image)
                }
                statement.bindLong(5, full.textSize.toLong())
                statement.bindLong(6, full.textColor.toLong())
                statement.bindLong(7, full.priceHeight.toLong())
                statement.bindLong(8, full.pricePosition.toLong())
                statement.bindLong(9, if (full.showBaseCurrency) 1L else 0L)
                statement.bindLong(10, if (full.showLastUpdateTime) 1L else 0L)
                statement.bindLong(11, if (full.colorPercent) 1L else 0L)
                val baseCurrency = full.baseCurrency
                statement.bindLong(12, baseCurrency.index.toLong())
                statement.bindText(13, baseCurrency.name)
                statement.bindText(14, baseCurrency.code)
                statement.bindLong(15, if (baseCurrency.isActive) 1L else 0L)
                statement.bindLong(16, if (baseCurrency.isEnabled) 1L else 0L)
            }
            3 -> {
                val log = entity as UpdateLog
                // As with notifications, a log id of 0 is inserted as NULL through nullif.
                statement.bindLong(1, log.id.toLong())
                statement.bindLong(2, log.time.toLong())
                val logType = log.type
                // Log types are stored by enum name; a value not listed here throws
                // IllegalArgumentException out of bind, so no row is written for this entity.
                val typeName = when (logType) {
                    UpdateLogType.PERIODIC_WORK -> "PERIODIC_WORK"
                    UpdateLogType.PERIODIC_JOB -> "PERIODIC_JOB"
                    UpdateLogType.MANUAL_UPDATE -> "MANUAL_UPDATE"
                    UpdateLogType.WIDGETS_UPDATE -> "WIDGETS_UPDATE"
                    UpdateLogType.WIDGETS_WORK -> "WIDGETS_WORK"
                    UpdateLogType.WALLPAPER_SYNC -> "WALLPAPER_SYNC"
                    UpdateLogType.NOTIFICATION_DRAW -> "NOTIFICATION_DRAW"
                    else -> throw IllegalArgumentException("Can't convert enum to string, unknown enum value: $logType")
                }
                statement.bindText(3, typeName)
            }
            4 -> {
                val item = entity as CryptoChartsItem
                statement.bindText(1, item.tradingPair)
                statement.bindLong(2, item.chartID.toLong())
                // amountOfTodayValues is widened to double and bound as a REAL value.
                statement.bindDouble(3, item.amountOfTodayValues.toDouble())
                statement.bindLong(4, item.updateFullDataTimeMs.toLong())
                statement.bindLong(5, item.updateLastPriceTimeMs.toLong())
                statement.bindDouble(6, item.fCurrentPrice.toDouble())
                val chartValues = item.chartValues
                // Chart values are joined with commas into one text column, so [a, b, c] is stored
                // as a,b,c; a null list and an empty list both store an empty string.
                statement.bindText(7, if (chartValues == null) "" else chartValues.joinToString(","))
            }
            else -> {
                val item = entity as UpdateTimeItem
                statement.bindLong(1, item.id.toLong())
                val timeType = item.type
                // The update-time type is mapped by ordinal, not name: ordinal 0 gives MIN_1, 1
                // gives MIN_15 and 2 gives MIN_30, and any later ordinal throws
                // IllegalArgumentException. Reordering the enum constants would change the stored
                // names.
                val typeName = when (timeType.ordinal) {
                    0 -> "MIN_1"
                    1 -> "MIN_15"
                    2 -> "MIN_30"
                    else -> throw IllegalArgumentException("Can't convert enum to string, unknown enum value: $timeType")
                }
                statement.bindText(2, typeName)
                statement.bindText(3, item.name)
                statement.bindLong(4, item.millisecondsTime)
                statement.bindLong(5, if (item.isActive) 1L else 0L)
                // The UUID is packed into 16 big-endian bytes, ByteBuffer's default order: the
                // most significant half fills bytes 0 to 7 and the least significant half fills
                // bytes 8 to 15.
                val uuidBlob= ByteArray(16)
                ByteBuffer.wrap(uuidBlob).putLong(item.random.mostSignificantBits).putLong(item.random.leastSignificantBits)
                statement.bindBlob(6, uuidBlob)
            }
        }
    }
}
