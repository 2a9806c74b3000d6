// Stand-in for the ElroNex push SDK (com.elronex), which cannot be had: only the members the app
// calls, keeping state for real (topics, attributes, inbox entries in SharedPreferences).
package com.elronex.banner.models;

import org.json.JSONObject;

/** What tapping a banner's button does: type "url" opens url, "dismiss" closes the banner. */
public class BannerAction {
    private final String type;
    private final String url;

    public BannerAction(String type, String url) {
        this.type = type;
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public static BannerAction fromJson(JSONObject json) {
        return json == null ? null : new BannerAction(json.optString("type", "dismiss"), json.optString("url", null));
    }
}
