/*
 * Implements AppDatabase as a Room schema at version 4 with two tables keyed by keyWord: one holds
 * a cached response with a timestamp, the other holds text-track fields. createOpenHelper wires a
 * RoomOpenHelper delegate that creates, drops and validates these tables and passes lifecycle
 * events on to registered callbacks. The two DAOs are built lazily on first access and share this
 * database. clearAllTables empties both tables in one transaction, then checkpoints and compacts
 * the file.
 */
package tv.calbeto.android.play.room

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import java.util.Arrays
import tv.calbeto.android.play.room.media.RoomMediaResultDao
import tv.calbeto.android.play.room.media.RoomMediaResultDao_Impl
import tv.calbeto.android.play.room.texttrack.RoomTextTrackDao
import tv.calbeto.android.play.room.texttrack.RoomTextTrackDao_Impl

class AppDatabase_Impl : AppDatabase() {
  /**
   * lazy(this) locks on the database object, so concurrent first calls still yield a single DAO.
   */
  private val _roomMediaResultDao: Lazy<RoomMediaResultDao> = lazy(this) {
    RoomMediaResultDao_Impl(this)
  }

  private val _roomTextTrackDao: Lazy<RoomTextTrackDao> = lazy(this) {
    RoomTextTrackDao_Impl(this)
  }

  override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // Room compares the 4 given to Delegate with the on-disk version to decide on migration; the
    // first hash string after the delegate equals the one createAllTables writes into
    // room_master_table.
    val _openCallback: RoomOpenHelper = RoomOpenHelper(config, object :
        RoomOpenHelper.Delegate(4) {
      override fun createAllTables(db: SupportSQLiteDatabase) {
        // keyWord is the primary key of both tables, so each keyWord holds at most one row.
        db.execSQL("CREATE TABLE IF NOT EXISTS `media_result_table_name` (`keyWord` TEXT NOT NULL, `response` TEXT, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`keyWord`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `texttrack_table_name` (`keyWord` TEXT NOT NULL, `language` TEXT, `ID` INTEGER NOT NULL, `data` TEXT, `hash` TEXT, `title` TEXT, `role` TEXT, `assetRoot` TEXT, `format` TEXT, PRIMARY KEY(`keyWord`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE keeps the master table at a single row even when tables are created
        // again.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '811ef91e60dd2fb58b2de3274957ca72')")
      }

      override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `media_result_table_name`")
        db.execSQL("DROP TABLE IF EXISTS `texttrack_table_name`")
        // Callbacks hear of the destructive migration only after both tables are gone.
        if (mCallbacks != null) {
          for (i in mCallbacks!!.indices) {
            mCallbacks!![i].onDestructiveMigration(db)
          }
        }
      }

      override fun onCreate(db: SupportSQLiteDatabase) {
        if (mCallbacks != null) {
          for (i in mCallbacks!!.indices) {
            mCallbacks!![i].onCreate(db)
          }
        }
      }

      override fun onOpen(db: SupportSQLiteDatabase) {
        // Storing the handle first lets the invalidation tracker and the callbacks below work
        // against this opened database.
        mDatabase = db
        internalInitInvalidationTracker(db)
        if (mCallbacks != null) {
          for (i in mCallbacks!!.indices) {
            mCallbacks!![i].onOpen(db)
          }
        }
      }

      override fun onPreMigrate(db: SupportSQLiteDatabase) {
        // Drops full-text-search sync triggers before any migration runs; this schema declares no
        // FTS tables itself.
        dropFtsSyncTriggers(db)
      }

      override fun onPostMigrate(db: SupportSQLiteDatabase) {
      }

      // Checks each table's expected columns against what TableInfo.read finds on disk. The first
      // mismatch returns a failed result that carries both descriptions, and Room then reports the
      // schema as invalid.
      override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
        val _columnsMediaResultTable: HashMap<String, TableInfo.Column> = HashMap(3)
        // The third Column argument is NOT NULL and the fourth is the primary-key position: 1 for
        // keyWord, 0 for the other columns. These must match the CREATE TABLE statement, or
        // validation fails on every open.
        _columnsMediaResultTable.put("keyWord", TableInfo.Column("keyWord", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMediaResultTable.put("response", TableInfo.Column("response", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMediaResultTable.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysMediaResultTable: HashSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesMediaResultTable: HashSet<TableInfo.Index> = HashSet(0)
        val _infoMediaResultTable: TableInfo = TableInfo("media_result_table_name",
            _columnsMediaResultTable, _foreignKeysMediaResultTable, _indicesMediaResultTable)
        val _existingMediaResultTable: TableInfo = TableInfo.read(db, "media_result_table_name")
        if (!_infoMediaResultTable.equals(_existingMediaResultTable)) {
          return RoomOpenHelper.ValidationResult(false,
              "media_result_table_name(tv.calbeto.android.play.room.media.RoomMediaResultEntity).\n"
                  + " Expected:\n" + _infoMediaResultTable + "\n"
                  + " Found:\n" + _existingMediaResultTable)
        }
        // Same check for the text-track table: nine columns, where only keyWord and ID are NOT
        // NULL.
        val _columnsTextTrackTable: HashMap<String, TableInfo.Column> = HashMap(9)
        _columnsTextTrackTable.put("keyWord", TableInfo.Column("keyWord", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTextTrackTable.put("language", TableInfo.Column("language", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTextTrackTable.put("ID", TableInfo.Column("ID", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTextTrackTable.put("data", TableInfo.Column("data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTextTrackTable.put("hash", TableInfo.Column("hash", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTextTrackTable.put("title", TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTextTrackTable.put("role", TableInfo.Column("role", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTextTrackTable.put("assetRoot", TableInfo.Column("assetRoot", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTextTrackTable.put("format", TableInfo.Column("format", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTextTrackTable: HashSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesTextTrackTable: HashSet<TableInfo.Index> = HashSet(0)
        val _infoTextTrackTable: TableInfo = TableInfo("texttrack_table_name",
            _columnsTextTrackTable, _foreignKeysTextTrackTable, _indicesTextTrackTable)
        val _existingTextTrackTable: TableInfo = TableInfo.read(db, "texttrack_table_name")
        if (!_infoTextTrackTable.equals(_existingTextTrackTable)) {
          return RoomOpenHelper.ValidationResult(false,
              "texttrack_table_name(tv.calbeto.android.play.room.texttrack.TextTrackEntity).\n"
                  + " Expected:\n" + _infoTextTrackTable + "\n"
                  + " Found:\n" + _existingTextTrackTable)
        }
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "811ef91e60dd2fb58b2de3274957ca72", "c97233eb84d0b928c33f085cfbfa7526")
    // config.name picks the database file, and config.sqliteOpenHelperFactory builds the helper
    // that drives the callback above.
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration =
        SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name)
        .callback(_openCallback).build()
    return config.sqliteOpenHelperFactory.create(_sqliteConfig)
  }

  /**
   * With empty shadow-table and view maps, change notifications cover exactly the two named
   * tables.
   */
  public override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: HashMap<String, String> = HashMap(0)
    val _viewTables: HashMap<String, Set<String>> = HashMap(0)
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "media_result_table_name",
        "texttrack_table_name")
  }

  public override fun clearAllTables() {
    // Blocks main-thread calls, because the deletes and VACUUM below are blocking disk work.
    super.assertNotMainThread()
    val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
    try {
      // Both deletes share one transaction, so an exception leaves neither table cleared.
      super.beginTransaction()
      _db.execSQL("DELETE FROM `media_result_table_name`")
      _db.execSQL("DELETE FROM `texttrack_table_name`")
      super.setTransactionSuccessful()
    } finally {
      super.endTransaction()
      // A full WAL checkpoint moves the changes into the main file. VACUUM runs only when no outer
      // transaction is still open, because SQLite cannot vacuum inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  /**
   * Each DAO lists the type converters it needs, so Room can check that they were supplied.
   */
  public override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap()
    _typeConvertersMap.put(RoomMediaResultDao::class.java, RoomMediaResultDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(RoomTextTrackDao::class.java, RoomTextTrackDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: HashSet<Class<out AutoMigrationSpec>> = HashSet()
    return _autoMigrationSpecsSet
  }

  public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    // The list is empty, so no automatic migration steps come from here.
    val _autoMigrations: List<Migration> = Arrays.asList<Migration>()
    return _autoMigrations
  }

  /**
   * Reading value builds the DAO on the first call; later calls get the same object.
   */
  public override fun roomMediaResultDao(): RoomMediaResultDao = _roomMediaResultDao.value

  public override fun roomTextTrackDao(): RoomTextTrackDao = _roomTextTrackDao.value
}
