/*
 * Runs each RoomTextTrackDao query against texttrack_table_name with hand-written Room calls. The
 * cue list passes through one TextTrackDataConverter owned by this DAO. fromData turns it into
 * JSON when a row is bound, and toData turns the data column back into a list when a row is read.
 * Saving replaces any row with the same keyWord inside a transaction, and clearing the table
 * reuses one shared delete statement.
 */
package tv.calbeto.android.play.room.texttrack

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement

/**
 * RoomTextTrackDao on AppDatabase's texttrack_table_name, in the form Room generates for it: the
 * cue data is stored as JSON through TextTrackDataConverter.
 */
class RoomTextTrackDao_Impl(private val __db: RoomDatabase) : RoomTextTrackDao {
    /**
     * One instance serves every bind and every read of this DAO.
     */
    private val __textTrackDataConverter = TextTrackDataConverter()

    private val __insertionAdapterOfTextTrackEntity = object : EntityInsertionAdapter<TextTrackEntity>(__db) {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `texttrack_table_name` (`keyWord`,`language`,`ID`,`data`,`hash`,`title`,`role`,`assetRoot`,`format`) VALUES (?,?,?,?,?,?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: TextTrackEntity) {
            statement.bindString(1, entity.keyWord)
            bindOrNull(statement, 2, entity.language)
            // id is an Int stored in a long column, and it is read back with getInt.
            statement.bindLong(3, entity.id.toLong())
            // data is non-null, so it is always bound as a string. Even an empty list is written
            // as the JSON of an empty array, never as NULL.
            statement.bindString(4, __textTrackDataConverter.fromData(entity.data))
            bindOrNull(statement, 5, entity.hash)
            bindOrNull(statement, 6, entity.title)
            bindOrNull(statement, 7, entity.role)
            bindOrNull(statement, 8, entity.assetRoot)
            bindOrNull(statement, 9, entity.format)
        }
    }

    private val __preparedStmtOfDeleteAll = object : SharedSQLiteStatement(__db) {
        override fun createQuery(): String = "DELETE FROM texttrack_table_name"
    }

    override fun getByKeyWord(keyWord: String): TextTrackEntity? {
        val statement = RoomSQLiteQuery.acquire("SELECT * FROM texttrack_table_name WHERE keyWord = ? LIMIT 1", 1)
        statement.bindString(1, keyWord)
        __db.assertNotSuspendingTransaction()
        val cursor = query(__db, statement, false, null)
        try {
            // This returns before any column index is looked up, so an empty result never checks
            // the table's columns.
            if (!cursor.moveToFirst()) {
                return null
            }
            // Looks the column up by name on each call and maps SQL NULL to a Kotlin null.
            fun text(column: String): String? {
                val index = getColumnIndexOrThrow(cursor, column)
                return if (cursor.isNull(index)) null else cursor.getString(index)
            }
            // keyWord is always bound with bindString on save, so rows written by this DAO carry
            // it. A NULL data column becomes an empty list through toData.
            return TextTrackEntity(
                text("keyWord")!!,
                text("language"),
                cursor.getInt(getColumnIndexOrThrow(cursor, "ID")),
                __textTrackDataConverter.toData(text("data")),
                text("hash"),
                text("title"),
                text("role"),
                text("assetRoot"),
                text("format")
            )
        } finally {
            cursor.close()
            statement.release()
        }
    }

    /**
     * If insert throws, endTransaction runs without setTransactionSuccessful and the write is
     * rolled back.
     */
    override fun save(entity: TextTrackEntity) {
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            __insertionAdapterOfTextTrackEntity.insert(entity)
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    }

    /**
     * Follows the same acquire, transaction and release order as the media DAO's deletes, with
     * nothing to bind.
     */
    override fun deleteAll() {
        __db.assertNotSuspendingTransaction()
        val statement = __preparedStmtOfDeleteAll.acquire()
        try {
            __db.beginTransaction()
            try {
                statement.executeUpdateDelete()
                __db.setTransactionSuccessful()
            } finally {
                __db.endTransaction()
            }
        } finally {
            __preparedStmtOfDeleteAll.release(statement)
        }
    }

    /**
     * bindString rejects null, so each nullable text column goes through this check.
     */
    private fun bindOrNull(statement: SupportSQLiteStatement, index: Int, value: String?) {
        if (value == null) statement.bindNull(index) else statement.bindString(index, value)
    }

    companion object {
        /**
         * The list is empty, so no type converter is requested from the database for this DAO.
         */
        @JvmStatic
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
