package tv.calbeto.android.play.room

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import tv.calbeto.android.play.room.media.MediaResultEntity
import tv.calbeto.android.play.room.media.RoomMediaResultDao
import tv.calbeto.android.play.room.texttrack.RoomTextTrackDao
import tv.calbeto.android.play.room.texttrack.TextTrackDataConverter
import tv.calbeto.android.play.room.texttrack.TextTrackEntity

/**
 * The player's cache database (version 4): cached media answers and cached text tracks.
 * AppDatabase_Impl is its generated implementation.
 */
@Database(entities = [MediaResultEntity::class, TextTrackEntity::class], version = 4, exportSchema = false)
@TypeConverters(TextTrackDataConverter::class)
abstract class AppDatabase : RoomDatabase() {

    abstract fun roomMediaResultDao(): RoomMediaResultDao

    abstract fun roomTextTrackDao(): RoomTextTrackDao
}
