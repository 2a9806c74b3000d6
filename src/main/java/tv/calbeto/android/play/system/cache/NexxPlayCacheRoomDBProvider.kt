/*
 * Hands out one shared Room AppDatabase for the play cache. It is built on the first call to get
 * and reused after that. The builder gets three migrations, which Room chains by version, so a
 * store at version 1 runs 1→2, then 2→3, then 3→4. After migrating, Room checks the final text
 * track table against its entity, so any change to that entity needs a new migration with a
 * matching CREATE statement.
 */
package tv.calbeto.android.play.system.cache

import android.content.Context
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.room.Room
import tv.calbeto.android.play.room.AppDatabase

class NexxPlayCacheRoomDBProvider {
    companion object {
        /**
         * Stays null until the first get. The class lock guards it, so only one database is built
         * even when threads race.
         */
        private var instance: AppDatabase? = null

        /**
         * Only the context of the first call is used; later calls return the cached instance and
         * ignore their context.
         */
        fun get(context: Context): AppDatabase = synchronized(NexxPlayCacheRoomDBProvider::class.java) {
            if (instance == null) instance = Room.databaseBuilder(
                context, AppDatabase::class.java, "nexx_play_cache_db"
            ).apply {
                addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4)
            }.build()

            instance!!
        }


        private val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `caption_track_table_name` (" +
                            "`keyWord` TEXT NOT NULL, " +
                            "`language` TEXT, " +
                            "`ID` INTEGER NOT NULL, " +
                            "`isAudioDescription` INTEGER NOT NULL, " +
                            "`data` TEXT, " +
                            "`hash` TEXT, " +
                            "`title` TEXT, " +
                            "`type` TEXT, " +
                            "`assetRoot` TEXT, " +
                            "`format` TEXT, " +
                            "PRIMARY KEY(`keyWord`))"
                )
            }
        }


        /**
         * Drops the version 2 caption table with all its rows and starts the renamed text track
         * table empty, so cached tracks must be fetched again.
         */
        private val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "DROP TABLE IF EXISTS `caption_track_table_name`"
                )
                //add new caption table name.
                database.execSQL(
                    "CREATE TABLE `texttrack_table_name` (" +
                            "`keyWord` TEXT NOT NULL, " +
                            "`language` TEXT, " +
                            "`ID` INTEGER NOT NULL, " +
                            "`data` TEXT, " +
                            "`hash` TEXT, " +
                            "`title` TEXT, " +
                            "`role` TEXT, " +
                            "`assetRoot` TEXT, " +
                            "`format` TEXT, " +
                            "PRIMARY KEY(`keyWord`))"
                )
            }
        }

        /**
         * Drops and recreates the text track table with the same columns as version 3, which
         * empties the cache. The DROP runs first so that the plain CREATE TABLE cannot hit an
         * existing table.
         */
        private val MIGRATION_3_4 = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "DROP TABLE IF EXISTS `texttrack_table_name`"
                )
                //recreate caption table.
                database.execSQL(
                    "CREATE TABLE `texttrack_table_name` (" +
                            "`keyWord` TEXT NOT NULL, " +
                            "`language` TEXT, " +
                            "`ID` INTEGER NOT NULL, " +
                            "`data` TEXT, " +
                            "`hash` TEXT, " +
                            "`title` TEXT, " +
                            "`role` TEXT, " +
                            "`assetRoot` TEXT, " +
                            "`format` TEXT, " +
                            "PRIMARY KEY(`keyWord`))"
                )
            }
        }

    }

}
