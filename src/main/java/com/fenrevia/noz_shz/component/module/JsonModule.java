package com.fenrevia.noz_shz.component.module;

import com.google.gson.Gson;

/**
 * The app's one JSON converter: turns model objects into JSON text and back, e.g. for the stored
 * playlists and the widget's article extras.
 */
public class JsonModule {
    private final Gson gson = new Gson();

    public Gson getGson() {
        return gson;
    }

    public String toJson(Object value) {
        return gson.toJson(value);
    }

    /**
     * Returns null for null or empty text; malformed JSON throws JsonSyntaxException.
     */
    public <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }
}
