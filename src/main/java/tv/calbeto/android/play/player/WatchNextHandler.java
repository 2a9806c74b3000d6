/*
 * Keeps the device's Watch Next row for a media item matched to its last playback position. upsert
 * builds a program from the media, play mode, position and an optional A/B thumbnail. It then
 * either inserts that program through the app's content resolver or updates the existing row. A
 * local SQLite table maps each internal reference to the program id the provider returned, and
 * remove deletes both the provider row and that mapping. setGlobals must supply a content URI
 * template first; without one buildProgram returns null and upsert does nothing.
 */
package tv.calbeto.android.play.player;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Build;
import android.provider.BaseColumns;

import t4.b_2;
import t4.c_2;
import t4.d_2;

import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.enums.PlayMode;
import tv.calbeto.android.play.model.ThumbUrl;
import tv.calbeto.android.play.util.InternalUtils;
import tv.calbeto.android.play.util.Utils;

/**
 * The helper's database holds only the WatchNext table from LHEntry. Rows are keyed by reference,
 * so each reference has at most one stored program id.
 */
public class WatchNextHandler extends SQLiteOpenHelper {

    private static final String TAG = "WatchNextHandler";

    /** Name of database **/
    private static final String DATABASE_NAME = "watch_next_nexx_play.db";

    /** Database version, change to upgrade **/
    private static final int DATABASE_VERSION = 1;

    /** Models db structure **/
    public static class LHEntry implements BaseColumns {
        /** Models db structure: name of the table in the database **/
        private static final String TABLE_NAME = "WatchNext";

        /** Models db structure: column name for timestamp **/
        private static final String COLUMN_NAME_TIMESTAMP = "timestamp";

        /** Models db structure: column name for the WatchNext program identifier **/
        private static final String COLUMN_NAME_PROGRAM_ID = "programid";

        /** Models db structure: column name for the internal media reference **/
        private static final String COLUMN_NAME_REF = "ref";
    }

    /**
     * "{GID}", "{ID}", "{slug}", "{hash}", "{domain}", "{refnr}", "{season}", "{episode}", "{startAt}" placeholders available
     */
    private String contentURITemplate;

    /**
     * "{GID}", "{ID}", "{slug}", "{hash}", "{domain}", "{refnr}", "{season}", "{episode}", "{startAt}" placeholders available
     */
    private String contentIDTemplate;

    /**
     * Constructor
     *
     * @param context E.g. MainActivity.this
     * @param name Unused
     * @param factory CursorFactory
     */
    public WatchNextHandler(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        // The name argument is ignored; every instance opens the same database file.
        super(context, DATABASE_NAME, factory, DATABASE_VERSION);
        Utils.log(TAG, "INITING HANDLER");
        // Opening the database here and running the IF NOT EXISTS statement makes the table exist
        // before any lookup, even when the file already existed.
        onCreate(getWritableDatabase());
    }

    /** Set Content-URI / contentIDTemplate templates */
    public void setGlobals(String uriTemplate, String idTemplate) {
        Utils.log(TAG, "SETTING GLOBALS");
        contentURITemplate = uriTemplate;
        contentIDTemplate = idTemplate;
    }

    /** Creates the table if not exists */
    public void onCreate(SQLiteDatabase db) {
        Utils.log(TAG, "CREATING DATABASE");
        // programid is declared REAL yet read back with getLong in getExistingProgramId.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + LHEntry.TABLE_NAME + " (" + LHEntry.COLUMN_NAME_REF + " TEXT PRIMARY KEY, " + LHEntry.COLUMN_NAME_PROGRAM_ID + " REAL, " + LHEntry.COLUMN_NAME_TIMESTAMP + " INTEGER);");
    }

    /** Recreates the database if the version changed */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Utils.log(TAG, "UPDATING DATABASE");
        // Any version change drops the table, losing all stored program ids, and creates it again
        // empty.
        onCreate(db);
        if (oldVersion != newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + LHEntry.TABLE_NAME);
            onCreate(db);
        }
    }

    /** Adds or updates watch next entry */
    public void upsert(Media m, PlayMode mode, Float progress, ThumbUrl abTestUrl) {
        Utils.log(TAG, "PREPARING WATCH NEXT");

        String ref = getInternalReference(m);
        // A global or series id of 0 gives "0" from getInternalReference, which is treated as no
        // reference.
        if (ref.equals("0")) {
            Utils.log(TAG, "REFERENCE CANT BE EMPTY, SKIPPING");
            return;
        }

        d_2 program = buildProgram(m, mode, progress, abTestUrl);
        if (program == null) return;

        // 0 from the lookup means no stored mapping, so a new row is inserted; otherwise the
        // stored id addresses the row to update.
        long programID = getExistingProgramId(ref);
        Uri tmp;
        if (programID == 0) {
            Utils.log(TAG, "PROGRAM DOES NOT EXIST YET");
            // The returned URI ends in the new row's id, which ContentUris.parseId reads for the
            // mapping.
            tmp = InternalUtils.getAppContext().getContentResolver().insert(c_2.a, program.a());
            // save generated program id so we can update the entry next time
            insertProgramId(ref, ContentUris.parseId(tmp));
        } else {
            Utils.log(TAG, "PROGRAM EXISTS, UPDATING");
            InternalUtils.getAppContext().getContentResolver().update(ContentUris.withAppendedId(c_2.a, programID), program.a(), null, null);
        }
    }

    public void remove(Media m) {
        String ref = getInternalReference(m);
        long programID = getExistingProgramId(ref);
        // Only a stored id above 0 leads to any deletion; the provider row goes first, then the
        // local mapping.
        if (programID > 0) {
            Utils.log(TAG, "REMOVING PROGAM");
            InternalUtils.getAppContext().getContentResolver().delete(ContentUris.withAppendedId(c_2.a, programID), null, null);
            deleteProgramId(ref);
        }
    }

    /**
     * Returns null when no content URI template is set. Otherwise the title, cover, numbers and
     * timing are chosen from the mode and media kind, then written into the program's values.
     */
    public d_2 buildProgram(Media m, PlayMode mode, Float lastWatchedTimePoint, ThumbUrl abTestThumb) {
        // fill templates or leave null
        String contentID = null;
        if (contentIDTemplate != null && !contentIDTemplate.isEmpty()) {
            contentID = fillTemplate(contentIDTemplate, m, lastWatchedTimePoint);
        }

        Uri contentURI = null;
        if (contentURITemplate != null && !contentURITemplate.isEmpty()) {
            String cUri = fillTemplate(contentURITemplate, m, lastWatchedTimePoint);
            if (!cUri.endsWith("/")) cUri += "/";
            contentURI = Uri.parse(cUri + (contentID == null ? "" : contentID));
        }

        // skip adding if there is no content reference
        if (contentURI == null) {
            return null;
        }

        Utils.log(TAG, "COMPUTED URI: " + contentURI.toString());

        String title = m.getTitle();
        String cover = m.getThumb();

        // The A/B thumbnail replaces the media thumbnail, but for episodes outside audio mode the
        // series thumbnail set below overrides it.
        if (abTestThumb != null) {
            cover = abTestThumb.getThumbUrl();
        }

        Uri preview = null;
        int type = 0; // movie
        String eptitle = null;
        int episodeNr = 0;
        int seasonNr = 0;

        if (mode == PlayMode.audio) {
            type = 7; // track
        } else {
            // The preview is parsed only outside audio mode; in audio mode it stays null, and so
            // does preview_video_uri.
            preview = Uri.parse(m.getPreview());

            if (m.isEpisode()) {
                type = 3; // tv episode
                // Episodes show the series title as the title and their own title as the episode
                // title.
                title = m.getOriginalResult().getParentMedia().getSeries().getTitle();
                cover = m.getOriginalResult().getParentMedia().getSeries().getThumb();
                eptitle = m.getTitle();
                episodeNr = m.getOriginalResult().getGeneral().getEpisode();
                seasonNr = m.getOriginalResult().getGeneral().getSeason();
            }
        }

        // Seconds become milliseconds: 12.5 gives 12500, and Math.round of a float returns an int.
        int pos_ms = Math.round(lastWatchedTimePoint * 1000);
        int dur_ms = 0;
        // Live mode keeps the duration at 0; other modes multiply the runtimeToDuration result by
        // 1000.
        if (mode != PlayMode.live) {
            dur_ms = InternalUtils.runtimeToDuration(m.getRuntime()) * 1000;
        }

        Utils.log(TAG, "COMPUTED TIMING: " + pos_ms + " (" + dur_ms + ")");
        Utils.log(TAG, "COMPUTED COVER: " + cover);


        b_2.a_2 builder = new d_2.a_2();

        builder.a.put("type", type);
        builder.a.put("watch_next_type", 0); // continue watching
        builder.a.put("last_engagement_time_utc_millis", System.currentTimeMillis());

        builder.a.put("title", title);
        builder.a.put("live", mode == PlayMode.live ? 1 : 0);
        builder.a.put("duration_millis", dur_ms);
        builder.a.put("last_playback_position_millis", pos_ms);
        builder.a.put("start_time_utc_millis", 0L);
        builder.a.put("end_time_utc_millis", 0L);
        builder.a.put("content_id", contentID);

        // From API 24 on, episode and season numbers go in as display strings, e.g. "3"; older
        // versions get plain integers under other keys. Non-episodes send 0 or "0".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.a.put("episode_display_number", String.valueOf(episodeNr));
            builder.a.put("season_display_number", String.valueOf(seasonNr));
        } else {
            builder.a.put("episode_number", episodeNr);
            builder.a.put("season_number", seasonNr);
        }

        builder.a.put("episode_title", eptitle);

        String desc = getDescription(m);
        builder.a.put("short_description", desc);

        Uri imageUri = Uri.parse(cover);
        builder.a.put("poster_art_uri", imageUri == null ? null : imageUri.toString());
        builder.a.put("preview_video_uri", preview == null ? null : preview.toString());
        // intent_uri carries the content URI computed from the templates.
        builder.a.put("intent_uri", contentURI.toString());

        d_2 program = new d_2();
        program.a = builder.a;
        return program;
    }

    /**
     * Returns the string description of this media.
     *
     * @param m The media object
     * @return The string
     */
    public String getDescription(Media m) {
        // A null or empty subtitle falls back to the teaser, then to the description; the result
        // can still be null or empty if all three are.
        String desc = m.getSubtitle();
        if (desc == null || desc.isEmpty()) desc = m.getTeaser();
        if (desc == null || desc.isEmpty()) desc = m.getDescription();

        return desc;
    }

    /**
     * Returns the stored program id for the given reference (WatchNextHandler.LHEntry.COLUMN_NAME_REF), or 0 if there is none
     * @param reference
     * @return programID
     */
    @SuppressLint("Range")
    public long getExistingProgramId(String reference) {
        // Looks up programid for the exact reference string through a bound parameter.
        Cursor c = getReadableDatabase().query(LHEntry.TABLE_NAME, new String[] { LHEntry.COLUMN_NAME_PROGRAM_ID }, LHEntry.COLUMN_NAME_REF + "=?", new String[] {reference}, null, null, null, null);

        long result = 0;

        // No matching row leaves the result at 0, the value callers read as not stored.
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            try {
                result = c.getLong(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (c != null) c.close();

        Utils.log(TAG, "PROGRAM FOR " + reference + " IS " + result);

        return result;
    }

    /** Stores the program id for a given reference */
    public void insertProgramId(String reference, long programID) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(LHEntry.COLUMN_NAME_REF, reference);
        values.put(LHEntry.COLUMN_NAME_PROGRAM_ID, programID);
        // The timestamp is stored in whole seconds.
        values.put(LHEntry.COLUMN_NAME_TIMESTAMP, System.currentTimeMillis() / 1000);
        // ref is the primary key, so inserting an existing reference fails and insert returns -1
        // without throwing. upsert calls this only after the lookup found no row.
        db.insert(LHEntry.TABLE_NAME, null, values);
        // Closing here is allowed because SQLiteOpenHelper opens the database again on the next
        // get call.
        db.close();
    }

    /**
     * Deletes the stored program id for a given reference.
     */
    public void deleteProgramId(String reference) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(LHEntry.TABLE_NAME, LHEntry.COLUMN_NAME_REF + " = ?", new String[] {reference});
        db.close();
    }

    /**
     * Replaces each placeholder with the media value as text, so a null value becomes "null".
     * Season and episode are filled only for episodes and become empty otherwise; e.g.
     * "{ID}-{season}" for id 7 with no episode gives "7-". startAt takes the Float's text, so 12.5
     * gives "12.5".
     */
    public String fillTemplate(String template, Media m, Float watchTimepoint) {
        String str = template
                .replace("{GID}", "" + m.getGlobalId())
                .replace("{ID}", "" + m.getId())
                .replace("{slug}", "" + m.getSlug())
                .replace("{hash}", "" + m.getHash())
                .replace("{domain}", "" + m.getConnector())
                .replace("{refnr}", "" + m.getRefnr());

        if (m.isEpisode()) {
            str = str.replace("{episode}", "" + m.getOriginalResult().getGeneral().getEpisode())
                     .replace("{season}", "" + m.getOriginalResult().getGeneral().getSeason());
        } else {
            str = str.replace("{season}", "")
                     .replace("{episode}", "");
        }

        str = str.replace("{startAt}", "" + watchTimepoint);

        return str;
    }

    public String getInternalReference(Media m) {
        // Episodes use the series GID, so all episodes of one series share a single reference and
        // so one stored program; upserting a new episode updates that row.
        String primaryRef = "" + m.getGlobalId();

        if (m.isEpisode()) {
            /* use the seriesGID for episodes instead */
            primaryRef = "" + m.getOriginalResult().getParentMedia().getSeries().getGID();
        }

        return primaryRef;
    }
}
