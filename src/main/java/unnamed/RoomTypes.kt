package unnamed

/** Room 2.7 names the text binding bindText; 2.6 calls it bindString. */
fun androidx.sqlite.db.SupportSQLiteStatement.bindText(index: Int, value: String) = bindString(index, value)

/** The call sites pass the argument count first; RoomSQLiteQuery.acquire takes the SQL first. */
fun androidx.room.RoomSQLiteQuery.Companion.acquire(argumentCount: Int, query: String) = acquire(query, argumentCount)
