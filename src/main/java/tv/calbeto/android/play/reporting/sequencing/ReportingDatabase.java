/*
 * Stores reporting events in a single SQLite table as JSON strings with an insert timestamp, so
 * they can be read back as a batch and deleted one at a time or all at once. saveEntry serializes
 * the event of a request object with Gson, getAllEntries returns the stored JSON strings, and the
 * delete methods remove rows.
 */
package tv.calbeto.android.play.reporting.sequencing;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import tv.calbeto.android.play.reporting.request.RequestObject;

public class ReportingDatabase extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "nexx_play_reporting.db";

    private static final String TABLE = "reporting";
    private static final String KEY_ID = "id";
    private static final String KEY_TIMESTAMP = "timestamp";
    private static final String KEY_JSON_STRING = "json_string";
    private static final int DATABASE_VERSION = 1;

    public ReportingDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Returns true only if at least one row was removed, so an empty table gives false.
     */
    public boolean deleteAllEntries() {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(TABLE, null, null) > 0;
    }

    public boolean deleteEntry(long id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns false when no row has this id.
        return db.delete(TABLE, KEY_ID + "=" + id, null) > 0;
    }

    /**
     * Returns only the JSON column, without ids or timestamps, in whatever order SQLite yields,
     * since the query has no ORDER BY; an empty table gives an empty list.
     */
    public List<String> getAllEntries() {
        String selectQuery = "select * from " + TABLE;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        List<String> entries = new ArrayList<>();
        if (c.moveToFirst()) {
            while (!c.isAfterLast()) {
                entries.add(c.getString(c.getColumnIndex(KEY_JSON_STRING)));
                c.moveToNext();
            }
        }
        c.close();
        return entries;
    }

    public void onCreate(SQLiteDatabase db) {
        // SQLite fills in the INTEGER PRIMARY KEY id on insert, since saveEntry never sets it.
        String CREATE_TABLE = "CREATE TABLE " + TABLE + " ( " +
                KEY_ID + " INTEGER PRIMARY KEY, " +
                KEY_TIMESTAMP + " INTEGER, " +
                KEY_JSON_STRING + " TEXT )";
        db.execSQL(CREATE_TABLE);
    }

    /**
     * Any version change drops the table, and every stored entry with it, before recreating it.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /**
     * Only the wrapped event is serialized, not the request object itself; the timestamp is in
     * milliseconds.
     */
    public synchronized void saveEntry(RequestObject object) {
        SQLiteDatabase db = this.getWritableDatabase();
        Gson gson = new Gson();
        String json = gson.toJson(object.getReportingEvent());
        ContentValues values = new ContentValues();
        values.put(KEY_TIMESTAMP, System.currentTimeMillis());
        values.put(KEY_JSON_STRING, json);
        db.insert(TABLE, null, values);
    }
}
