/*
 * Declares lookup by keyWord, replace-on-save and clearing of cached text tracks. Unlike the media
 * answers, single rows can't be deleted or aged out.
 */
package tv.calbeto.android.play.room.texttrack

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * Access to the cached text tracks.
 */
@Dao
interface RoomTextTrackDao {

    @Query("SELECT * FROM texttrack_table_name WHERE keyWord = :keyWord LIMIT 1")
    fun getByKeyWord(keyWord: String): TextTrackEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun save(entity: TextTrackEntity)

    @Query("DELETE FROM texttrack_table_name")
    fun deleteAll()
}
