// Stand-in for the ElroNex push SDK (com.elronex), which cannot be had: only the members the app
// calls, keeping state for real (topics, attributes, inbox entries in SharedPreferences).
package com.elronex;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A topic the channel offers. externalId is the app's own name for it; a topic with
 * defaultUnchecked is not subscribed by default.
 */
public class ChannelTopic {
    private final String id;
    private final String name;
    private final String externalId;
    private final boolean defaultUnchecked;

    public ChannelTopic(String id, String name, String externalId, boolean defaultUnchecked) {
        this.id = id;
        this.name = name;
        this.externalId = externalId;
        this.defaultUnchecked = defaultUnchecked;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getExternalId() {
        return externalId;
    }

    public boolean getDefaultUnchecked() {
        return defaultUnchecked;
    }

    JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("_id", id);
        json.putOpt("name", name);
        json.putOpt("externalId", externalId);
        json.put("defaultUnchecked", defaultUnchecked);
        return json;
    }

    static ChannelTopic fromJson(JSONObject json) {
        return new ChannelTopic(json.optString("_id"), json.optString("name", null),
                json.optString("externalId", null), json.optBoolean("defaultUnchecked", false));
    }
}
