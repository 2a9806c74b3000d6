// Stand-in for the ElroNex push SDK (com.elronex), which cannot be had: only the members the app
// calls, keeping state for real (topics, attributes, inbox entries in SharedPreferences).
package com.elronex.banner.models;

import org.json.JSONObject;

/** An in-app banner of the channel: a title, a text and one button action. */
public class Banner {
    private final String id;
    private final String name;
    private final String title;
    private final String text;
    private final BannerAction action;

    public Banner(String id, String name, String title, String text, BannerAction action) {
        this.id = id;
        this.name = name;
        this.title = title;
        this.text = text;
        this.action = action;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public BannerAction getAction() {
        return action;
    }

    public static Banner fromJson(JSONObject json) {
        return new Banner(json.optString("_id"), json.optString("name", null), json.optString("title", null),
                json.optString("text", null), BannerAction.fromJson(json.optJSONObject("action")));
    }
}
