// Stand-in for the ElroNex push SDK (com.elronex), which cannot be had: only the members the app
// calls, keeping state for real (topics, attributes, inbox entries in SharedPreferences).
package com.elronex;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A push as kept in the SDK's inbox. createdAt is ISO-8601 in UTC ("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").
 */
public class Notification {
    private final String id;
    private final String title;
    private final String text;
    private final String url;
    private final String mediaUrl;
    private final String createdAt;

    public Notification(String id, String title, String text, String url, String mediaUrl, String createdAt) {
        this.id = id;
        this.title = title;
        this.text = text;
        this.url = url;
        this.mediaUrl = mediaUrl;
        this.createdAt = createdAt;
    }

    static SimpleDateFormat isoFormat() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    /** The current time in the format of createdAt. */
    public static String now() {
        return isoFormat().format(new Date());
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    /** createdAt as a Date; an unreadable or missing date gives the epoch. */
    public Date getCreatedAtDate() {
        if (createdAt != null) {
            try {
                return isoFormat().parse(createdAt);
            } catch (ParseException ignored) {
            }
        }
        return new Date(0);
    }

    /** createdAt in epoch seconds. */
    public long getCreatedAtTime() {
        return getCreatedAtDate().getTime() / 1000;
    }

    JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("_id", id);
        json.putOpt("title", title);
        json.putOpt("text", text);
        json.putOpt("url", url);
        json.putOpt("mediaUrl", mediaUrl);
        json.putOpt("createdAt", createdAt);
        return json;
    }

    static Notification fromJson(JSONObject json) {
        return new Notification(json.optString("_id"), json.optString("title", null),
                json.optString("text", null), json.optString("url", null),
                json.optString("mediaUrl", null), json.optString("createdAt", null));
    }
}
