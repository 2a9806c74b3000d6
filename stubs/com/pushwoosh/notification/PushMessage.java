// Stand-in for the Pushwoosh push library (com.pushwoosh), whose served versions (4.x) lack the
// notification-extension types the app extends: only the members the app calls.
package com.pushwoosh.notification;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One push as the message service received it. Its bundle holds "title", "text", "customData"
 * (the sender's JSON, a string), "silent" (a push that shows nothing) and any other sender keys.
 */
public class PushMessage {
    private final Bundle bundle;

    public PushMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public Bundle toBundle() {
        return bundle;
    }

    public String getTitle() {
        return bundle.getString("title");
    }

    public String getText() {
        return bundle.getString("text");
    }

    public String getCustomData() {
        return bundle.getString("customData");
    }

    public boolean isSilent() {
        return bundle.getBoolean("silent");
    }

    /** The bundle's keys and values as one JSON object. */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        for (String key : bundle.keySet()) {
            try {
                json.put(key, JSONObject.wrap(bundle.get(key)));
            } catch (JSONException ignored) {
            }
        }
        return json;
    }
}
