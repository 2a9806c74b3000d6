/*
 * Builds the open helper for a database whose only table is elronex_tracked_events, with a
 * callback that creates, drops and validates that table and passes the database to registered
 * callbacks on open. Other members report what the base class asks for: an invalidation tracker
 * over the one table, no auto-migrations and the DAO's converters. clearAllTables wipes the table
 * and compacts the file, and trackEventDao creates its DAO at most once even under concurrent
 * calls.
 */
package com.elronex.database

import android.content.Context

import androidx.room.i_2
import androidx.room.q_2

import com.bumptech.glide.request.target.f_2

import java.util.Arrays

/**
 * Database with a single table, elronex_tracked_events, served through one lazily created DAO.
 */
class ElroNexDatabase_Impl : ElroNexDatabase() {
    /**
     * Volatile so that a DAO published inside the synchronized block in trackEventDao is seen by
     * threads that read it without taking the lock.
     */
    @Volatile
    private var _tableBannerTrackEventDao: TableBannerTrackEventDao? = null

    override fun createOpenHelper(config: androidx.room.c_2): m4.c_2 {
        val _openCallback = q_2(
            config,
            object : q_2.a_2(2) {
                override fun createAllTables(db: m4.b_2) {
                    // Column types and NOT NULL flags here must match the map built in
                    // onValidateSchema, or validation reports a mismatch.
                    db.g("CREATE TABLE IF NOT EXISTS `elronex_tracked_events` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `bannerId` TEXT, `eventId` TEXT, `relation` TEXT, `property` TEXT, `value` TEXT, `fromValue` TEXT, `toValue` TEXT, `count` INTEGER NOT NULL, `createdDateTime` TEXT, `updatedDateTime` TEXT, `eventPropertyRelation` TEXT, `eventProperty` TEXT, `eventPropertyValue` TEXT)")
                    db.g("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                    // INSERT OR REPLACE on the fixed id 42 keeps a single row, holding the same
                    // string that is passed first to q_2 after the callback.
                    db.g("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6accaf5cd010029970bce9d52bf05c3b')")
                }

                override fun dropAllTables(db: m4.b_2) {
                    db.g("DROP TABLE IF EXISTS `elronex_tracked_events`")
                    if (mCallbacks != null) {
                        val _size = mCallbacks.size
                        for (_i in 0 until _size) {
                            mCallbacks[_i].javaClass
                        }
                    }
                }

                override fun onCreate(db: m4.b_2) {
                    if (mCallbacks != null) {
                        val _size = mCallbacks.size
                        for (_i in 0 until _size) {
                            mCallbacks[_i].javaClass
                        }
                    }
                }

                override fun onOpen(db: m4.b_2) {
                    // mDatabase is assigned and internalInitInvalidationTracker runs before any
                    // registered callback receives db, so callbacks see a database that is already
                    // set up.
                    mDatabase = db
                    internalInitInvalidationTracker(db)
                    if (mCallbacks != null) {
                        val _size = mCallbacks.size
                        for (_i in 0 until _size) {
                            mCallbacks[_i].a(db)
                        }
                    }
                }

                override fun onPreMigrate(db: m4.b_2) {
                    f_2.A(db)
                }

                override fun onPostMigrate(db: m4.b_2) {
                }

                override fun onValidateSchema(db: m4.b_2): q_2.b_2 {
                    // Lists the expected columns: the first argument is 1 only for id, and the
                    // fifth is true exactly for id and count, the two columns declared NOT NULL in
                    // createAllTables.
                    val _columnsElronexTrackedEvents = HashMap<String, k4.a_2.a_3>(14)
                    _columnsElronexTrackedEvents["id"] =
                        k4.a_2.a_3(1, "id", "INTEGER", null, true, 1)
                    _columnsElronexTrackedEvents["bannerId"] =
                        k4.a_2.a_3(0, "bannerId", "TEXT", null, false, 1)
                    _columnsElronexTrackedEvents["eventId"] =
                        k4.a_2.a_3(0, "eventId", "TEXT", null, false, 1)
                    _columnsElronexTrackedEvents["relation"] =
                        k4.a_2.a_3(0, "relation", "TEXT", null, false, 1)
                    _columnsElronexTrackedEvents["property"] =
                        k4.a_2.a_3(0, "property", "TEXT", null, false, 1)
                    _columnsElronexTrackedEvents["value"] =
                        k4.a_2.a_3(0, "value", "TEXT", null, false, 1)
                    _columnsElronexTrackedEvents["fromValue"] =
                        k4.a_2.a_3(0, "fromValue", "TEXT", null, false, 1)
                    _columnsElronexTrackedEvents["toValue"] =
                        k4.a_2.a_3(0, "toValue", "TEXT", null, false, 1)
                    _columnsElronexTrackedEvents["count"] =
                        k4.a_2.a_3(0, "count", "INTEGER", null, true, 1)
                    _columnsElronexTrackedEvents["createdDateTime"] =
                        k4.a_2.a_3(0, "createdDateTime", "TEXT", null, false, 1)
                    _columnsElronexTrackedEvents["updatedDateTime"] =
                        k4.a_2.a_3(0, "updatedDateTime", "TEXT", null, false, 1)
                    _columnsElronexTrackedEvents["eventPropertyRelation"] =
                        k4.a_2.a_3(0, "eventPropertyRelation", "TEXT", null, false, 1)
                    _columnsElronexTrackedEvents["eventProperty"] =
                        k4.a_2.a_3(0, "eventProperty", "TEXT", null, false, 1)
                    _columnsElronexTrackedEvents["eventPropertyValue"] =
                        k4.a_2.a_3(0, "eventPropertyValue", "TEXT", null, false, 1)

                    val _foreignKeysElronexTrackedEvents = HashSet<Nothing>(0)
                    val _indicesElronexTrackedEvents = HashSet<Nothing>(0)
                    val _infoElronexTrackedEvents = k4.a_2(
                        "elronex_tracked_events",
                        _columnsElronexTrackedEvents,
                        _foreignKeysElronexTrackedEvents,
                        _indicesElronexTrackedEvents
                    )
                    val _existingElronexTrackedEvents =
                        k4.a_2.a(db, "elronex_tracked_events")
                    // Compares the expected description with the one read from db; on any
                    // difference the result carries false and a message printing both, otherwise
                    // true with a null message.
                    if (!_infoElronexTrackedEvents.equals(_existingElronexTrackedEvents)) {
                        return q_2.b_2(
                            false,
                            "elronex_tracked_events(com.elronex.database.TableBannerTrackEvent).\n" +
                                    " Expected:\n$_infoElronexTrackedEvents\n Found:\n$_existingElronexTrackedEvents"
                        )
                    }
                    return q_2.b_2(true, null)
                }
            },
            "6accaf5cd010029970bce9d52bf05c3b",
            "2a5373ab4e813927ca432c9c277e7f80"
        )

        // The context from config.a and config.b are copied onto a builder together with the open
        // callback, and config.c.a turns the built value into the returned helper.
        val context: Context = config.a
        val builder = m4.c_2.b_2.a_2(context)
        builder.b = config.b
        builder.c = _openCallback
        return config.c.a(builder.a())
    }

    override fun createInvalidationTracker(): i_2 {
        // No shadow tables or views; elronex_tracked_events is the only table tracked.
        val _shadowTablesMap = HashMap<String, String>(0)
        val _viewTables = HashMap<String, Set<String>>(0)
        return i_2(this, _shadowTablesMap, _viewTables, "elronex_tracked_events")
    }

    override fun clearAllTables() {
        super.assertNotMainThread()
        val _db = super.openHelper.m0()
        try {
            // The delete runs inside a transaction; the finally block always ends it, even if the
            // delete throws, before the checkpoint and VACUUM run.
            beginTransaction()
            _db.g("DELETE FROM `elronex_tracked_events`")
            setTransactionSuccessful()
        } finally {
            endTransaction()
            _db.n0("PRAGMA wal_checkpoint(FULL)").close()
            if (!_db.w0()) {
                _db.g("VACUUM")
            }
        }
    }

    /**
     * No automatic migrations are declared, so an empty list is returned whatever specs are passed
     * in.
     */
    override fun getAutoMigrations(autoMigrationSpecs: Map<Class<Any>, Any>): List<j4.a_2> {
        return Arrays.asList<j4.a_2>()
    }

    override fun getRequiredAutoMigrationSpecs(): Set<Class<Any>> {
        return hashSetOf()
    }

    /**
     * Maps the one DAO interface to the converter classes that its implementation reports as
     * required.
     */
    override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
        val _typeConvertersMap = HashMap<Class<*>, List<Class<*>>>()
        _typeConvertersMap[TableBannerTrackEventDao::class.java] =
            TableBannerTrackEventDao_Impl.getRequiredConverters()
        return _typeConvertersMap
    }

    /**
     * Double-checked lazy creation: the first null check skips locking once the DAO exists, and
     * the second check, under synchronized(this), makes two racing callers end up with the same
     * instance.
     */
    override fun trackEventDao(): TableBannerTrackEventDao {
        return if (_tableBannerTrackEventDao != null) {
            _tableBannerTrackEventDao!!
        } else {
            synchronized(this) {
                if (_tableBannerTrackEventDao == null) {
                    _tableBannerTrackEventDao = TableBannerTrackEventDao_Impl(this)
                }
                _tableBannerTrackEventDao!!
            }
        }
    }
}
