/*
 * Serializes a Config with the app's JSON module and writes it under one fixed preferences key, so
 * each call replaces the config stored before.
 */
package com.fenrevia.noz_shz.data.app.repository.config_ressort;

import com.fenrevia.noz_shz.component.module.JsonModule;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.model.config.Config;

/**
 * Keeps the last loaded config as JSON in the shared preferences.
 */
public class ConfigStore {

    /**
     * Package-visible, so other code in this package can read the same entry; with a single key
     * only one config is ever kept.
     */
    static final String KEY_CONFIG = "stored_config_json";

    private final SharedPreferencesModule sharedPreferencesModule;

    private final JsonModule jsonModule;

    public ConfigStore(SharedPreferencesModule sharedPreferencesModule, JsonModule jsonModule) {
        this.sharedPreferencesModule = sharedPreferencesModule;
        this.jsonModule = jsonModule;
    }

    public void persistConfig(Config config) {
        sharedPreferencesModule.putStringSynchronously(KEY_CONFIG, jsonModule.toJson(config));
    }
}
