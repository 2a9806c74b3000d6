/*
 * Declares lookup, replace-on-save and delete operations on cached media answers keyed by keyWord.
 * The deletes range from a single row to the whole table.
 */
package tv.calbeto.android.play.room.media

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * Access to the cached media answers.
 */
@Dao
interface RoomMediaResultDao {

    @Query("SELECT * FROM media_result_table_name WHERE keyWord = :keyWord LIMIT 1")
    fun getByKeyWord(keyWord: String): MediaResultEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun save(entity: MediaResultEntity)

    @Query("DELETE FROM media_result_table_name WHERE keyWord = :keyWord")
    fun deleteByKeyWord(keyWord: String)

    /**
     * The comparison is strictly less-than. With rows stamped 1000 and 2000, deleteOlderThan(2000)
     * removes only the first.
     */
    @Query("DELETE FROM media_result_table_name WHERE timestamp < :leastTimeStamp")
    fun deleteOlderThan(leastTimeStamp: Long)

    @Query("DELETE FROM media_result_table_name")
    fun deleteAll()
}
