/*
 * Room update adapter that writes a WidgetItem over its widget_entity row, matched by widgetId.
 * createQuery supplies an UPDATE with 25 placeholders, and bind fills them from the item. Widget
 * types, color type and the crypto list become text through the converters. Booleans become 1 or
 * 0, and transparency is stored as a double. The color and base currency are flattened into their
 * own columns.
 */
package unnamed

import androidx.sqlite.db.SupportSQLiteStatement
import androidx.room.EntityDeletionOrUpdateAdapter
import com.selvarel.price.domain.databases.EditWidgetDatabase_Impl
import com.selvarel.price.domain.models.widgets.WidgetItem

/** @see WidgetItem
 */
class WidgetItemUpdateAdapter(val converters: WidgetDao, database: EditWidgetDatabase_Impl) :
    EntityDeletionOrUpdateAdapter<WidgetItem>(database) {

    /**
     * UPDATE OR ABORT makes a constraint violation abort this statement rather than replace or
     * ignore rows. Placeholders 1 to 24 are the SET columns, and placeholder 25 is the WHERE key.
     */
    override fun createQuery() = "UPDATE OR ABORT `widget_entity` SET " +
        "`widgetId` = ?," +
        "`currentWidgetType` = ?," +
        "`baseWidgetType` = ?," +
        "`currentWidth` = ?," +
        "`currentHeight` = ?," +
        "`baseWidth` = ?," +
        "`baseHeight` = ?," +
        "`sizeWasChanged` = ?," +
        "`transparency` = ?," +
        "`padding` = ?," +
        "`cryptoList` = ?," +
        "`itemCount` = ?," +
        "`currentCellsWidth` = ?," +
        "`currentCellsHeight` = ?," +
        "`created` = ?," +
        "`updated` = ?," +
        "`color_id` = ?," +
        "`color_type` = ?," +
        "`res` = ?," +
        "`currency_id` = ?," +
        "`currency_name` = ?," +
        "`code` = ?," +
        "`currency_is_active` = ?," +
        "`currency_is_enabled` = ? " +
        "WHERE `widgetId` = ?"

    public override fun bind(statement: SupportSQLiteStatement, widgetItem: WidgetItem) {
        // Index 1 writes widgetId back unchanged, because index 25 selects the row by the same id.
        statement.bindLong(1, widgetItem.widgetId.toLong())
        statement.bindText(2, converters.widgetSizeToString(widgetItem.currentWidgetType))
        statement.bindText(3, converters.widgetSizeToString(widgetItem.baseWidgetType))
        statement.bindLong(4, widgetItem.currentWidth.toLong())
        statement.bindLong(5, widgetItem.currentHeight.toLong())
        statement.bindLong(6, widgetItem.baseWidth.toLong())
        statement.bindLong(7, widgetItem.baseHeight.toLong())
        // Booleans are stored as integers: true binds 1 and false binds 0.
        statement.bindLong(8, if (widgetItem.sizeWasChanged) 1L else 0L)
        statement.bindDouble(9, widgetItem.transparency.toDouble())
        statement.bindLong(10, widgetItem.padding.toLong())
        // The crypto list is turned into a single text value through the converters' queryCache.
        statement.bindText(11, converters.queryCache.fromCryptoList(widgetItem.cryptoList))
        statement.bindLong(12, widgetItem.itemCount.toLong())
        statement.bindLong(13, widgetItem.currentCellsWidth.toLong())
        statement.bindLong(14, widgetItem.currentCellsHeight.toLong())
        statement.bindLong(15, widgetItem.created)
        statement.bindLong(16, widgetItem.updated)
        // Indices 17 to 19 flatten the color into its id, type text and res columns.
        statement.bindLong(17, widgetItem.color.id.toLong())
        statement.bindText(18, converters.colorToString(widgetItem.color.type))
        statement.bindLong(19, widgetItem.color.res.toLong())
        // Indices 20 to 24 flatten the base currency, and its index property goes into
        // currency_id.
        statement.bindLong(20, widgetItem.baseCurrency.index.toLong())
        statement.bindText(21, widgetItem.baseCurrency.name)
        statement.bindText(22, widgetItem.baseCurrency.code)
        statement.bindLong(23, if (widgetItem.baseCurrency.isActive) 1L else 0L)
        statement.bindLong(24, if (widgetItem.baseCurrency.isEnabled) 1L else 0L)
        // This must stay at index 25 to match the final WHERE placeholder in createQuery.
        statement.bindLong(25, widgetItem.widgetId.toLong())
    }
}
