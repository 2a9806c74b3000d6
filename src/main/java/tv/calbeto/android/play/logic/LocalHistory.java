/*
 * Stores per-media playback history in a local SQLite table, with one row for each combination of
 * clid, media ID and play mode. HistoryData carries a row in both directions and LHEntry names the
 * table and columns. The two add methods each build a partial set of column values and pass them
 * to addOrUpdate. addOrUpdate updates the matching row or inserts a full row when none matched.
 * The read methods match the same three columns, close their cursors, and log errors instead of
 * throwing. Callers reach the helper through the static instance, which exists only after init and
 * until reset.
 */
package tv.calbeto.android.play.logic;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.List;

import tv.calbeto.android.play.enums.PlayMode;
import tv.calbeto.android.play.util.Utils;

public class LocalHistory extends SQLiteOpenHelper {

    private static final String TAG = LocalHistory.class.getSimpleName();

    /**
     * Shared helper returned by getInstance; it stays null until init runs and becomes null again
     * after reset.
     */
    private static LocalHistory s_instance;

    private static final String DATABASE_NAME = "local_history_nexx_play.db";
    private static final int DATABASE_VERSION = 5;
    private Context context;

    public LocalHistory(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public LocalHistory(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
    }

    /**
     * Returns null if init has not been called yet or reset has been called since.
     */
    public static LocalHistory getInstance() {
        return s_instance;
    }

    /**
     * Each call replaces the shared helper with a new one on the same database file, so init must
     * run before getInstance is used.
     */
    public static void init(Context context) {
        s_instance = new LocalHistory(context, DATABASE_NAME, null, DATABASE_VERSION);

    }

    public static void reset() {
        s_instance = null;
    }

    /**
     * Writes only the identifying columns and last_position when updating an existing row, so its
     * stored timestamp and counter stay unchanged.
     */
    public void addHistoryLastPosition(HistoryData historyData) {

        ContentValues values = new ContentValues();

        values.put(LHEntry.COLUMN_NAME_CLID, historyData.getClid());
        values.put(LHEntry.COLUMN_NAME_MEDIA_ID, historyData.getMediaId());
        values.put(LHEntry.COLUMN_NAME_PLAYMODE, historyData.getPlaymode().name());
        values.put(LHEntry.COLUMN_NAME_LAST_POSITION, historyData.getLastPosition());

        addOrUpdate(historyData, values);
    }

    /**
     * Writes the timestamp and counter but not last_position when updating, so a saved resume
     * position survives this call.
     */
    public void addHistoryTimestamp(HistoryData historyData) {

        ContentValues values = new ContentValues();

        values.put(LHEntry.COLUMN_NAME_CLID, historyData.getClid());
        values.put(LHEntry.COLUMN_NAME_MEDIA_ID, historyData.getMediaId());
        values.put(LHEntry.COLUMN_NAME_PLAYMODE, historyData.getPlaymode().name());
        values.put(LHEntry.COLUMN_NAME_TIMESTAMP, historyData.getTimestamp());
        values.put(LHEntry.COLUMN_NAME_COUNTER, historyData.getCounter());

        addOrUpdate(historyData, values);
    }

    /**
     * Only the columns in values change on update, but the insert path writes all six fields from
     * historyData, so a new row also gets that object's defaults. mediaId is stored in a TEXT
     * column and matched as a string, so media 42 is stored as "42" and matches the argument "42".
     * Any exception is logged, and because setTransactionSuccessful is then skipped,
     * endTransaction rolls back.
     */
    public void addOrUpdate(HistoryData historyData, ContentValues values) {

        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            int rows = db.update(
                    LHEntry.TABLE_NAME,
                    values,
                    LHEntry.COLUMN_NAME_CLID + " = ? AND " + LHEntry.COLUMN_NAME_PLAYMODE + " = ? AND " + LHEntry.COLUMN_NAME_MEDIA_ID + " = ?",
                    new String[]{historyData.getClid(), historyData.getPlaymode().name(), String.valueOf(historyData.getMediaId())});

            // Zero matched rows means no history exists yet for this media in this clid and play
            // mode, so a full row is inserted.
            if (rows != 1) {
                ContentValues insert_values = new ContentValues();

                insert_values.put(LHEntry.COLUMN_NAME_CLID, historyData.getClid());
                insert_values.put(LHEntry.COLUMN_NAME_MEDIA_ID, historyData.getMediaId());
                insert_values.put(LHEntry.COLUMN_NAME_PLAYMODE, historyData.getPlaymode().name());
                insert_values.put(LHEntry.COLUMN_NAME_TIMESTAMP, historyData.getTimestamp());
                insert_values.put(LHEntry.COLUMN_NAME_LAST_POSITION, historyData.getLastPosition());
                insert_values.put(LHEntry.COLUMN_NAME_COUNTER, historyData.getCounter());

                // clid, media ID and play mode together are the primary key, so CONFLICT_REPLACE
                // removes only the row for the same media in the same clid and play mode.
                db.insertWithOnConflict(LHEntry.TABLE_NAME, null, insert_values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Utils.log(TAG, "Error while trying to add or update: " + e.getMessage());
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Returns every stored row, or an empty list when the table is empty; if an error occurs
     * mid-read, the rows read so far are still returned.
     */
    public List<HistoryData> getAll() {

        List<HistoryData> historyDataList = new ArrayList<>();

        SQLiteDatabase db;

        db = this.getReadableDatabase();

        // Columns are read by name below, so the column order of SELECT * does not matter.
        String sql = "SELECT * FROM " + LHEntry.TABLE_NAME;
        Cursor cursor = db.rawQuery(sql, null);
        try {
            if (cursor.moveToFirst()) {
                do {
                    historyDataList.add(new HistoryData(
                            cursor.getString(cursor.getColumnIndex(LHEntry.COLUMN_NAME_CLID)),
                            Utils.getPlayMode(cursor.getString(cursor.getColumnIndex(LHEntry.COLUMN_NAME_PLAYMODE))),
                            cursor.getInt(cursor.getColumnIndex(LHEntry.COLUMN_NAME_MEDIA_ID)),
                            cursor.getInt(cursor.getColumnIndex(LHEntry.COLUMN_NAME_TIMESTAMP)),
                            cursor.getFloat(cursor.getColumnIndex(LHEntry.COLUMN_NAME_LAST_POSITION)),
                            cursor.getInt(cursor.getColumnIndex(LHEntry.COLUMN_NAME_COUNTER))
                    ));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Utils.log(TAG, "Error while trying to get from database");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return historyDataList;
    }

    /**
     * Returns null when no row matches the clid, play mode and id, or when reading fails.
     */
    public HistoryData getHistoryData(String clid, PlayMode playMode, int id) {

        HistoryData historyData = null;

        SQLiteDatabase db;

        db = this.getReadableDatabase();

        Cursor cursor = db.query(LHEntry.TABLE_NAME,
                new String[]{LHEntry.COLUMN_NAME_CLID, LHEntry.COLUMN_NAME_MEDIA_ID, LHEntry.COLUMN_NAME_PLAYMODE, LHEntry.COLUMN_NAME_TIMESTAMP, LHEntry.COLUMN_NAME_LAST_POSITION, LHEntry.COLUMN_NAME_COUNTER},
                LHEntry.COLUMN_NAME_CLID + " = ? AND " + LHEntry.COLUMN_NAME_PLAYMODE + " = ? AND " + LHEntry.COLUMN_NAME_MEDIA_ID + " = ?",
                new String[]{clid, playMode.name(), "" + id},
                null,
                null,
                null);
        try {
            if (cursor.moveToFirst()) {
                historyData = new HistoryData(
                        cursor.getString(cursor.getColumnIndex(LHEntry.COLUMN_NAME_CLID)),
                        Utils.getPlayMode(cursor.getString(cursor.getColumnIndex(LHEntry.COLUMN_NAME_PLAYMODE))),
                        cursor.getInt(cursor.getColumnIndex(LHEntry.COLUMN_NAME_MEDIA_ID)),
                        cursor.getInt(cursor.getColumnIndex(LHEntry.COLUMN_NAME_TIMESTAMP)),
                        cursor.getFloat(cursor.getColumnIndex(LHEntry.COLUMN_NAME_LAST_POSITION)),
                        cursor.getInt(cursor.getColumnIndex(LHEntry.COLUMN_NAME_COUNTER))
                );
            }
        } catch (Exception e) {
            Utils.log(TAG, "Error while trying to get from database");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return historyData;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The table has no _id column even though LHEntry implements BaseColumns. clid, mediaID
        // and play mode together are the primary key, as every lookup matches all three.
        final String SQL_CREATE_ENTRIES = String.format(
                "CREATE TABLE IF NOT EXISTS %1$s (%2$s INTEGER , %3$s TEXT, %4$s TEXT, %5$s TEXT, %6$s REAL, %7$s INTEGER, PRIMARY KEY (%3$s, %4$s, %5$s));",
                LHEntry.TABLE_NAME,
                LHEntry.COLUMN_NAME_TIMESTAMP,
                LHEntry.COLUMN_NAME_CLID,
                LHEntry.COLUMN_NAME_MEDIA_ID,
                LHEntry.COLUMN_NAME_PLAYMODE,
                LHEntry.COLUMN_NAME_LAST_POSITION,
                LHEntry.COLUMN_NAME_COUNTER);

        db.execSQL(SQL_CREATE_ENTRIES);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The create statement uses IF NOT EXISTS, so this first call adds nothing if the table is
        // already there.
        onCreate(db);
        // Any version change drops the table and recreates it empty, so all stored history is lost
        // on upgrade.
        if (oldVersion != newVersion) {
            final String SQL_DELETE_ENTRIES = "DROP TABLE IF EXISTS " + LHEntry.TABLE_NAME;
            db.execSQL(SQL_DELETE_ENTRIES);
            onCreate(db);
        }
    }

    /**
     * Returns true when any row exists for this clid, play mode and id, whatever its position or
     * counter. A read error gives false.
     */
    public boolean wasPlayed(String clid, PlayMode playMode, int id) {
        boolean ret = false;

        SQLiteDatabase db;

        db = this.getReadableDatabase();

        Cursor cursor = db.query(LHEntry.TABLE_NAME,
                new String[]{LHEntry.COLUMN_NAME_CLID, LHEntry.COLUMN_NAME_MEDIA_ID, LHEntry.COLUMN_NAME_PLAYMODE, LHEntry.COLUMN_NAME_TIMESTAMP, LHEntry.COLUMN_NAME_LAST_POSITION},
                LHEntry.COLUMN_NAME_CLID + " = ? AND " + LHEntry.COLUMN_NAME_PLAYMODE + " = ? AND " + LHEntry.COLUMN_NAME_MEDIA_ID + " = ?",
                new String[]{clid, playMode.name(), "" + id},
                null,
                null,
                null);
        try {
            cursor.moveToFirst();
            // The match is decided by the row count, not by the result of moveToFirst.
            if (cursor.getCount()>0) {
                ret = true;
            }
        } catch (Exception e) {
            Utils.log(TAG, "Error while trying to get from database");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return ret;
    }

    /**
     * Holds one history row. The constructors without a timestamp stamp the current time in whole
     * seconds since the epoch, while the six-argument form takes the stored value, as the read
     * methods do.
     */
    public static class HistoryData {
        private final String clid;
        private final PlayMode playmode;
        private final int mediaId;
        private final long timestamp;
        private final float lastPosition;
        private int counter;

        public HistoryData(String clid, PlayMode playmode, int mediaId) {
            this.clid = clid;
            this.playmode = playmode;
            this.mediaId = mediaId;
            this.timestamp = System.currentTimeMillis() / 1000;
            this.lastPosition = 0;
            // A new entry starts with a counter of 1 and position 0.
            this.counter = 1;
        }

        public HistoryData(String clid, PlayMode playmode, int mediaId, float lastPosition) {
            this.clid = clid;
            this.playmode = playmode;
            this.mediaId = mediaId;
            this.timestamp = System.currentTimeMillis() / 1000;
            this.lastPosition = lastPosition;
            this.counter = 1;
        }

        public HistoryData(String clid, PlayMode playmode, int mediaId, float lastPosition, int counter) {
            this.clid = clid;
            this.playmode = playmode;
            this.mediaId = mediaId;
            this.timestamp = System.currentTimeMillis() / 1000;
            this.lastPosition = lastPosition;
            this.counter = counter;
        }

        public HistoryData(String clid, PlayMode playmode, int mediaId, long timestamp, float lastPosition, int counter) {
            this.clid = clid;
            this.playmode = playmode;
            this.mediaId = mediaId;
            this.timestamp = timestamp;
            this.lastPosition = lastPosition;
            this.counter = counter;
        }

        public String getClid() {
            return clid;
        }

        /**
         * This and the following static accessors return the same fields as the instance getters,
         * taking the object as an argument.
         */
        public static String getClid2(HistoryData s) {
            return s.clid;
        }

        public static long getTimestamp2(HistoryData s) {
            return s.timestamp;
        }

        public static float getLastPosition2(HistoryData s) {
            return s.lastPosition;
        }

        public static int getCounter2(HistoryData s) {
            return s.counter;
        }

        public static int getMediaId2(HistoryData s) {
            return s.mediaId;
        }

        public static PlayMode getPlaymode2(HistoryData s) {
            return s.playmode;
        }

        public int getCounter() {
            return counter;
        }

        public float getLastPosition() {
            return lastPosition;
        }

        public int getMediaId() {
            return mediaId;
        }

        public PlayMode getPlaymode() {
            return playmode;
        }

        public long getTimestamp() {
            return timestamp;
        }
    }


    /**
     * The constants are private, so only LocalHistory, the enclosing class, can use these table
     * and column names.
     */
    public static class LHEntry implements BaseColumns {
        private static final String TABLE_NAME = "LocalHistory";
        private static final String COLUMN_NAME_TIMESTAMP = "timestamp";
        private static final String COLUMN_NAME_CLID = "clid";
        private static final String COLUMN_NAME_MEDIA_ID = "mediaID";
        private static final String COLUMN_NAME_PLAYMODE = "playmode";
        private static final String COLUMN_NAME_LAST_POSITION = "last_position";
        private static final String COLUMN_NAME_COUNTER = "counter";
    }
}
