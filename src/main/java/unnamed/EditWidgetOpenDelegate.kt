/*
 * Drives Room's create, drop and validation steps for EditWidgetDatabase from one in-memory table
 * list. Each Table entry feeds createSql, which builds its CREATE TABLE statement, and
 * onValidateSchema, which builds the expected TableInfo and compares it with what the file holds;
 * dropAllTables walks the same list by name. Because one list serves all three paths, a column
 * added there changes the created schema and the validated schema together. RoomOpenHelper calls
 * these hooks, and onOpen hands each opened connection on to the database object.
 */
package unnamed

import androidx.room.RoomMasterTable
import androidx.room.RoomOpenHelper
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import com.selvarel.price.domain.databases.EditWidgetDatabase_Impl

/**
 * Creates, drops and checks the ten tables of EditWidgetDatabase. Each table is listed once as
 * (column, affinity, not null, primary key position); the CREATE statements and the expected
 * schema are both built from that list.
 */
class EditWidgetOpenDelegate(private val database: EditWidgetDatabase_Impl) : RoomOpenHelper.Delegate(1) {

    /**
     * A column is NOT NULL unless stated. pk 0 means the column is outside the primary key, and 1,
     * 2 and so on give its place in the key.
     */
    private class Column(val name: String, val type: String, val notNull: Boolean = true, val pk: Int = 0)

    /**
     * When autoIncrement is set, createSql puts PRIMARY KEY AUTOINCREMENT inline on the single key
     * column instead of writing a trailing PRIMARY KEY clause.
     */
    private class Table(val name: String, val autoIncrement: Boolean, vararg val columns: Column)

    /**
     * The five currency columns are spread into the widget, notification and wallpaper tables,
     * where they are all NOT NULL and outside the key.
     */
    private fun currencyColumns() = arrayOf(
        Column("currency_id", "INTEGER"),
        Column("currency_name", "TEXT"),
        Column("code", "TEXT"),
        Column("currency_is_active", "INTEGER"),
        Column("currency_is_enabled", "INTEGER"),
    )

    /**
     * List order sets the order of CREATE, DROP and validation, and the first table in this order
     * that mismatches is the one reported.
     */
    private val tables = listOf(
        Table(
            "update_time_entity", false,
            Column("time_id", "INTEGER", pk = 1),
            Column("type", "TEXT"),
            Column("name", "TEXT"),
            Column("millisecondsTime", "INTEGER"),
            Column("time_is_active", "INTEGER"),
            Column("random", "BLOB"),
        ),
        Table(
            "currency_entity", false,
            Column("currency_id", "INTEGER", pk = 1),
            Column("currency_name", "TEXT"),
            Column("code", "TEXT"),
            Column("currency_is_active", "INTEGER"),
            Column("currency_is_enabled", "INTEGER"),
        ),
        Table(
            "cryptocurrency_entity", false,
            Column("index", "INTEGER", pk = 1),
            Column("crypto_name", "TEXT"),
            Column("crypto_symbol", "TEXT"),
            Column("crypto_is_active", "INTEGER"),
            Column("crypto_is_enabled", "INTEGER"),
        ),
        Table(
            "country_entity", false,
            Column("productToPromote", "TEXT"),
            Column("countryByIP", "TEXT"),
            Column("countryCode", "TEXT", pk = 1),
            Column("riskWarning", "TEXT"),
        ),
        Table(
            "widget_entity", false,
            Column("widgetId", "INTEGER", pk = 1),
            Column("currentWidgetType", "TEXT"),
            Column("baseWidgetType", "TEXT"),
            Column("currentWidth", "INTEGER"),
            Column("currentHeight", "INTEGER"),
            Column("baseWidth", "INTEGER"),
            Column("baseHeight", "INTEGER"),
            Column("sizeWasChanged", "INTEGER"),
            Column("transparency", "REAL"),
            Column("padding", "INTEGER"),
            Column("cryptoList", "TEXT"),
            Column("itemCount", "INTEGER"),
            Column("currentCellsWidth", "INTEGER"),
            Column("currentCellsHeight", "INTEGER"),
            Column("created", "INTEGER"),
            Column("updated", "INTEGER"),
            Column("color_id", "INTEGER"),
            Column("color_type", "TEXT"),
            Column("res", "INTEGER"),
            *currencyColumns(),
        ),
        Table(
            "currency_charts_entity", false,
            Column("tradingPair", "TEXT", pk = 1),
            Column("chartID", "INTEGER"),
            Column("amountOfTodayValues", "REAL"),
            Column("updateFullDataTimeMs", "INTEGER"),
            Column("updateLastPriceTimeMs", "INTEGER"),
            Column("fCurrentPrice", "REAL"),
            Column("chartValues", "TEXT"),
        ),
        Table(
            "notification_entity", true,
            Column("id", "INTEGER", pk = 1),
            Column("cryptoList", "TEXT"),
            *currencyColumns(),
        ),
        Table(
            "wallpaper_entity", false,
            Column("id", "INTEGER", pk = 1),
            Column("cryptoList", "TEXT"),
            Column("background", "TEXT"),
            Column("image", "BLOB", notNull = false),
            Column("textSize", "INTEGER"),
            Column("textColor", "INTEGER"),
            Column("priceHeight", "INTEGER"),
            Column("pricePosition", "INTEGER"),
            Column("showBaseCurrency", "INTEGER"),
            Column("showLastUpdateTime", "INTEGER"),
            Column("colorPercent", "INTEGER"),
            *currencyColumns(),
        ),
        Table(
            "update_entity", false,
            Column("id", "INTEGER", pk = 1),
            Column("time", "INTEGER"),
        ),
        Table(
            "update_log_entity", true,
            Column("id", "INTEGER", pk = 1),
            Column("time", "INTEGER"),
            Column("type", "TEXT"),
        ),
    )

    /**
     * For update_entity this gives id INTEGER NOT NULL, time INTEGER NOT NULL, PRIMARY KEY(id).
     * For notification_entity it gives id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, then the
     * other columns, with no trailing clause.
     */
    private fun createSql(table: Table): String {
        // The inline key form is used only when exactly one column has a key position.
        val single = table.columns.count { it.pk > 0 } == 1
        // Each name is wrapped in backticks, which lets cryptocurrency_entity use the SQL keyword
        // index as a column name.
        val columns = table.columns.joinToString(", ") { column ->
            val key = when {
                !single || column.pk == 0 -> ""
                table.autoIncrement -> " PRIMARY KEY AUTOINCREMENT"
                else -> ""
            }
            "`${column.name}` ${column.type}$key" + if (column.notNull) " NOT NULL" else ""
        }
        // Key columns are ordered by pk, not by where they are declared: country_entity lists
        // countryCode third, yet it still forms PRIMARY KEY(countryCode).
        val primaryKey = if (table.autoIncrement) "" else
            ", PRIMARY KEY(" + table.columns.filter { it.pk > 0 }.sortedBy { it.pk }.joinToString(", ") { "`${it.name}`" } + ")"
        return "CREATE TABLE IF NOT EXISTS `${table.name}` ($columns$primaryKey)"
    }

    /**
     * Each statement uses IF NOT EXISTS, so on a file that already has some of these tables only
     * the missing ones are added.
     */
    override fun createAllTables(db: SupportSQLiteDatabase) {
        for (table in tables) {
            db.execSQL(createSql(table))
        }
        // Creates Room's bookkeeping table and stores the schema identity hash that RoomOpenHelper
        // checks on later opens.
        db.execSQL(RoomMasterTable.CREATE_QUERY)
        db.execSQL(RoomMasterTable.createInsertQuery("21aa47dd4122a39cd3442aff34b49e7b"))
    }

    /**
     * Only the listed tables are dropped; room_master_table is left alone.
     */
    override fun dropAllTables(db: SupportSQLiteDatabase) {
        for (table in tables) {
            db.execSQL("DROP TABLE IF EXISTS `${table.name}`")
        }
    }

    /**
     * Nothing runs after creation, and onPreMigrate and onPostMigrate below are empty too.
     */
    override fun onCreate(db: SupportSQLiteDatabase) {
    }

    /**
     * Runs on every open, not only the first.
     */
    override fun onOpen(db: SupportSQLiteDatabase) {
        database.onDatabaseOpened(db)
    }

    override fun onPreMigrate(db: SupportSQLiteDatabase) {
    }

    override fun onPostMigrate(db: SupportSQLiteDatabase) {
    }

    /**
     * Checks each table in list order and returns at the first one whose columns, types,
     * nullability or key positions differ.
     */
    override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
        for (table in tables) {
            val columns = HashMap<String, TableInfo.Column>()
            for (column in table.columns) {
                // Each expected column is built with no default value and is tagged as coming from
                // an entity.
                columns[column.name] = TableInfo.Column(
                    column.name, column.type, column.notNull, column.pk, null, TableInfo.CREATED_FROM_ENTITY
                )
            }
            // The expected table declares no foreign keys and no indices.
            val expected = TableInfo(table.name, columns, HashSet(0), HashSet(0))
            val existing = TableInfo.read(db, table.name)
            if (expected != existing) {
                // The message names the table and prints both shapes, so the differing column can
                // be found.
                return RoomOpenHelper.ValidationResult(
                    false, "${table.name}(${table.name}).\n Expected:\n$expected\n Found:\n$existing"
                )
            }
        }
        return RoomOpenHelper.ValidationResult(true, null)
    }
}
