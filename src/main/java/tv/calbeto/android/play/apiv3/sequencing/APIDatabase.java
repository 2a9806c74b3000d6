/*
 * Stores APIParam objects as rows of one SQLite table, each row holding the Gson JSON of the
 * object, the name of its runtime class and the insert time in milliseconds. saveEntry writes a
 * row. saveAddToWatched first builds an AddToWatchedParams from a URL's query string and then
 * passes it to saveEntry. getAllEntries reads every row back and uses the stored class name to
 * rebuild the concrete subtype. SQLiteOpenHelper creates the table on first open, and on a version
 * change onUpgrade drops and recreates it, discarding stored rows.
 */
package tv.calbeto.android.play.apiv3.sequencing;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.google.gson.Gson;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class APIDatabase extends SQLiteOpenHelper {

    private static final String TAG = APIDatabase.class.getSimpleName();

    private static final String DATABASE_NAME = "nexx_play_api.db";
    /**
     * Raising this value makes onUpgrade run on existing installs, which deletes every stored
     * entry.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE = "api_entries";

    private static final String KEY_ID           = "id";
    private static final String KEY_TIMESTAMP    = "timestamp";
    private static final String KEY_JSON_STRING  = "json_string";
    /**
     * Holds the runtime class name so getAllEntries can deserialize into the concrete subtype
     * instead of APIParam.
     */
    private static final String KEY_REQUEST_CLASS = "request_class";

    public APIDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // In SQLite an INTEGER PRIMARY KEY aliases the rowid, so ids are assigned on insert;
        // saveEntry never sets one.
        String CREATE_ENTRY_TABLE = "CREATE TABLE " + TABLE + " ( "
            + KEY_ID + " INTEGER PRIMARY KEY, "
            + KEY_TIMESTAMP + " INTEGER, "
            + KEY_JSON_STRING + " TEXT, "
            + KEY_REQUEST_CLASS + " TEXT )";
        db.execSQL(CREATE_ENTRY_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    public void saveEntry (APIParam entry){
        SQLiteDatabase database = getWritableDatabase();
        Gson gson = new Gson();
        String json_entry = gson.toJson(entry);
        
        ContentValues values = new ContentValues();
        values.put(KEY_TIMESTAMP, System.currentTimeMillis());
        values.put(KEY_JSON_STRING, json_entry);
        // Records the runtime type, for example AddToWatchedParams from saveAddToWatched, even
        // though the parameter is declared as APIParam.
        values.put(KEY_REQUEST_CLASS, entry.getClass().getName());
        database.insert(TABLE, null, values);
        database.close();
    }

    public boolean deleteEntry(long id){
        SQLiteDatabase database = getWritableDatabase();
        // Returns true only if a row with this id existed. The id is a long, so concatenating it
        // needs no quoting.
        return database.delete(TABLE, KEY_ID + "=" + id, null) > 0;

    }

    public boolean deleteAllEntries(){
        SQLiteDatabase database = getWritableDatabase();
        // A null where clause deletes every row; the result is true only if at least one row was
        // present.
        boolean ret = database.delete(TABLE, null, null) > 0;
        database.close();
        return ret;
    }

    public List<APIParam> getAllEntries() {
        String entryData;
        String entryClass;

        SQLiteDatabase database = getReadableDatabase();
        List<APIParam> list = new ArrayList<APIParam>();
        Cursor cursor = database.rawQuery("select * from " + TABLE, null);
        // On an empty table moveToFirst returns false and an empty list is returned.
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                entryData = cursor.getString(cursor.getColumnIndex(KEY_JSON_STRING));
                Gson gson = new Gson();
                APIParam actualEntry = null;
                entryClass = cursor.getString(cursor.getColumnIndex(KEY_REQUEST_CLASS));
                try {
                    // If the stored class name can no longer be loaded, the exception is caught
                    // and null is added, so the list size always equals the row count but it may
                    // contain nulls.
                    actualEntry = (APIParam) gson.fromJson(entryData, Class.forName(entryClass));
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                list.add(actualEntry);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Reads the parameters of the Add-To-Watched URL and saves them
     * to the database as a new entry.
     *
     *
     * @param url of the Add-To-Watched call
     */
    public void saveAddToWatched (URL url) {
        Uri uri = Uri.parse(url.toString());
        // A missing or non-numeric item makes parseInt throw NumberFormatException. Each flag is
        // true only for the exact value "1", so "true" reads as false. An absent flag makes
        // getQueryParameter return null, and the equals call then throws.
        int item = Integer.parseInt(uri.getQueryParameter("item"));
        String stream_type = uri.getQueryParameter("streamtype");
        String payContext = uri.getQueryParameter("payContext");
        boolean isPreview = uri.getQueryParameter("isPreview").equals("1");
        boolean isMuted = uri.getQueryParameter("isMuted").equals("1");
        boolean isBumper = uri.getQueryParameter("isBumper").equals("1");
        boolean isLocalPlayback = uri.getQueryParameter("isLocalPlayback").equals("1");

        AddToWatchedParams entry = new AddToWatchedParams(
                item,
                stream_type,
                payContext,
                isPreview,
                isMuted,
                isBumper,
                isLocalPlayback);

        saveEntry(entry);

    }

}
