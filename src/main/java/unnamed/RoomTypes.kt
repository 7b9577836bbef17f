package unnamed

/**
 * The Room and SQLite runtime types under the names the database code uses.
 */
typealias RoomDatabaseHandle = androidx.room.RoomDatabase
typealias DatabaseConfigHandle = androidx.room.DatabaseConfiguration
typealias OpenHelperCallback = androidx.room.RoomOpenHelper
typealias OpenHelperConfig = androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration
typealias SqliteOpenHelperHandle = androidx.sqlite.db.SupportSQLiteOpenHelper
typealias InvalidationTrackerHandle = androidx.room.InvalidationTracker
typealias RoomStatement = androidx.room.RoomSQLiteQuery
typealias BoundQuery = androidx.room.RoomSQLiteQuery
typealias RoomQuery = androidx.room.RoomSQLiteQuery
typealias SqlQuery = androidx.room.RoomSQLiteQuery
typealias BindableStatement = androidx.sqlite.db.SupportSQLiteStatement
typealias StatementBinder = androidx.sqlite.db.SupportSQLiteStatement
typealias InsertAdapter = androidx.room.EntityInsertionAdapter<Any>
typealias EntityUpdateAdapter<T> = androidx.room.EntityDeletionOrUpdateAdapter<T>

/** Room 2.7 names the text binding bindText; 2.6 calls it bindString. */
fun androidx.sqlite.db.SupportSQLiteStatement.bindText(index: Int, value: String) = bindString(index, value)

/** The call sites pass the argument count first; RoomSQLiteQuery.acquire takes the SQL first. */
fun androidx.room.RoomSQLiteQuery.Companion.acquire(argumentCount: Int, query: String) = acquire(query, argumentCount)
