/*
 * Supplies the insert statement and value binding for one of four tables, chosen by kind when the
 * adapter is built. Room's EntityInsertionAdapter calls createQuery to prepare the statement, then
 * calls bind once for each entity. The placeholder order in each query and the 1-based indices in
 * the matching bind branch must therefore stay in step.
 */
package unnamed

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import com.selvarel.price.domain.models.CountryItem
import com.selvarel.price.domain.models.CryptoItem
import com.selvarel.price.domain.models.CurrencyItem
import com.selvarel.price.domain.models.update.WidgetUpdate

/**
 * Insert adapters for the tables that MultiEntityInsertAdapter does not cover. Kind picks the
 * table: 2 currencies, 3 cryptocurrencies, 4 countries, any other value widget updates. The
 * placeholder order of createQuery fixes the indices used in bind.
 */
class EntityStatementAdapter(database: RoomDatabase, val kind: Int) : EntityInsertionAdapter<Any>(database) {

    /**
     * With INSERT OR REPLACE, a row whose primary key is already present is replaced instead of
     * raising a conflict.
     */
    override fun createQuery(): String = when (kind) {
        2 -> "INSERT OR REPLACE INTO `currency_entity` (`currency_id`,`currency_name`,`code`,`currency_is_active`,`currency_is_enabled`) VALUES (?,?,?,?,?)"
        3 -> "INSERT OR REPLACE INTO `cryptocurrency_entity` (`index`,`crypto_name`,`crypto_symbol`,`crypto_is_active`,`crypto_is_enabled`) VALUES (?,?,?,?,?)"
        4 -> "INSERT OR REPLACE INTO `country_entity` (`productToPromote`,`countryByIP`,`countryCode`,`riskWarning`) VALUES (?,?,?,?)"
        else -> "INSERT OR REPLACE INTO `update_entity` (`id`,`time`) VALUES (?,?)"
    }

    /**
     * The entity is cast to the class for this kind, so an object of the wrong type fails with
     * ClassCastException before anything is bound.
     */
    override fun bind(statement: SupportSQLiteStatement, entity: Any) {
        when (kind) {
            2 -> {
                val item = entity as CurrencyItem
                statement.bindLong(1, item.index.toLong())
                statement.bindString(2, item.name)
                statement.bindString(3, item.code)
                // Booleans are written to the INTEGER columns as 1 or 0.
                statement.bindLong(4, if (item.isActive) 1L else 0L)
                statement.bindLong(5, if (item.isEnabled) 1L else 0L)
            }
            3 -> {
                val item = entity as CryptoItem
                statement.bindLong(1, item.index.toLong())
                statement.bindString(2, item.name)
                statement.bindString(3, item.symbol)
                statement.bindLong(4, if (item.isActive) 1L else 0L)
                statement.bindLong(5, if (item.isEnabled) 1L else 0L)
            }
            4 -> {
                val item = entity as CountryItem
                // countryCode is bound third to match its place in the query, even though it is
                // the table's key.
                statement.bindString(1, item.productToPromote)
                statement.bindString(2, item.countryByIP)
                statement.bindString(3, item.countryCode)
                statement.bindString(4, item.riskWarning)
            }
            else -> {
                // Every kind other than 2, 3 and 4 lands here, so any unexpected kind is treated
                // as a widget update.
                val update = entity as WidgetUpdate
                statement.bindLong(1, update.id.toLong())
                statement.bindLong(2, update.time)
            }
        }
    }
}
