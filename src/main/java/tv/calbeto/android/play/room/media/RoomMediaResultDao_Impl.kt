/*
 * Runs each RoomMediaResultDao query against media_result_table_name with hand-written Room calls.
 * Reads go through a pooled RoomSQLiteQuery and a cursor, and both are released before returning.
 * Writes go through one insertion adapter or one of three shared delete statements, each inside
 * its own database transaction. The three deletes share the private execute helper, which binds
 * the arguments, runs the statement and hands it back to its SharedSQLiteStatement. Every public
 * method first checks that it is not called from inside a suspending transaction.
 */
package tv.calbeto.android.play.room.media

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement

/**
 * RoomMediaResultDao on AppDatabase's media_result_table_name, in the form Room generates for it.
 */
class RoomMediaResultDao_Impl(private val __db: RoomDatabase) : RoomMediaResultDao {
    /**
     * The adapter is compiled once per DAO. Because of REPLACE, saving an entity whose keyWord
     * already exists deletes the old row and inserts the new one, so the stored timestamp is the
     * latest save's.
     */
    private val __insertionAdapterOfMediaResultEntity = object : EntityInsertionAdapter<MediaResultEntity>(__db) {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `media_result_table_name` (`keyWord`,`response`,`timestamp`) VALUES (?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: MediaResultEntity) {
            statement.bindString(1, entity.getKeyWord())
            val response = entity.getResponse()
            // response is the only nullable column, so a null is bound as SQL NULL instead of
            // being passed to bindString, which rejects null.
            if (response == null) statement.bindNull(2) else statement.bindString(2, response)
            statement.bindLong(3, entity.getTimestamp())
        }
    }

    /**
     * Each shared statement compiles its SQL once, is handed out by acquire and is taken back by
     * release, so it is reused across calls.
     */
    private val __preparedStmtOfDeleteByKeyWord = object : SharedSQLiteStatement(__db) {
        override fun createQuery(): String = "DELETE FROM media_result_table_name WHERE keyWord = ?"
    }

    private val __preparedStmtOfDeleteOlderThan = object : SharedSQLiteStatement(__db) {
        override fun createQuery(): String = "DELETE FROM media_result_table_name WHERE timestamp < ?"
    }

    private val __preparedStmtOfDeleteAll = object : SharedSQLiteStatement(__db) {
        override fun createQuery(): String = "DELETE FROM media_result_table_name"
    }

    override fun getByKeyWord(keyWord: String): MediaResultEntity? {
        // The query object comes from Room's pool with one argument slot. It must be released once
        // the cursor is closed.
        val statement = RoomSQLiteQuery.acquire("SELECT * FROM media_result_table_name WHERE keyWord = ? LIMIT 1", 1)
        statement.bindString(1, keyWord)
        __db.assertNotSuspendingTransaction()
        // false means the cursor is not copied into memory, and null means no cancellation signal
        // is passed.
        val cursor = query(__db, statement, false, null)
        try {
            // Indexes are looked up by name, so a table missing one of these columns throws here
            // even when no row matches.
            val keyWordIndex = getColumnIndexOrThrow(cursor, "keyWord")
            val responseIndex = getColumnIndexOrThrow(cursor, "response")
            val timestampIndex = getColumnIndexOrThrow(cursor, "timestamp")
            // keyWord is the primary key, so at most one row can match. When no row matches, the
            // method returns null rather than throwing.
            return if (cursor.moveToFirst()) {
                MediaResultEntity(
                    cursor.getString(keyWordIndex),
                    if (cursor.isNull(responseIndex)) null else cursor.getString(responseIndex),
                    cursor.getLong(timestampIndex)
                )
            } else null
        } finally {
            // The cursor is closed before the query is handed back to the pool, on success and on
            // failure alike.
            cursor.close()
            statement.release()
        }
    }

    override fun save(entity: MediaResultEntity) {
        __db.assertNotSuspendingTransaction()
        // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
        // back.
        __db.beginTransaction()
        try {
            __insertionAdapterOfMediaResultEntity.insert(entity)
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    }

    override fun deleteByKeyWord(keyWord: String) {
        execute(__preparedStmtOfDeleteByKeyWord) { it.bindString(1, keyWord) }
    }

    override fun deleteOlderThan(leastTimeStamp: Long) {
        execute(__preparedStmtOfDeleteOlderThan) { it.bindLong(1, leastTimeStamp) }
    }

    override fun deleteAll() {
        execute(__preparedStmtOfDeleteAll) {}
    }

    /**
     * This is the shared path of the three deletes. The argument is bound before the transaction
     * starts and the update runs inside it. The statement is always released, so the next delete
     * of the same kind can reuse it. A failing update skips setTransactionSuccessful, so
     * endTransaction rolls it back.
     */
    private fun execute(shared: SharedSQLiteStatement, bind: (SupportSQLiteStatement) -> Unit) {
        __db.assertNotSuspendingTransaction()
        val statement = shared.acquire()
        bind(statement)
        try {
            __db.beginTransaction()
            try {
                statement.executeUpdateDelete()
                __db.setTransactionSuccessful()
            } finally {
                __db.endTransaction()
            }
        } finally {
            shared.release(statement)
        }
    }

    companion object {
        /**
         * Room asks for this list of type converters. This DAO needs none, because every column
         * maps to a string or a long.
         */
        @JvmStatic
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
