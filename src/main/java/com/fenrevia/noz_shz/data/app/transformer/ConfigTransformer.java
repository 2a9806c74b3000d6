package com.fenrevia.noz_shz.data.app.transformer;

import com.fenrevia.noz_shz.component.module.JsonModule;
import com.fenrevia.noz_shz.data.api.model.config.ApiRootConfig;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.google.gson.JsonObject;

/**
 * Turns the config endpoint's answer into the app model. The app model's field names are the JSON
 * keys (see Config), so the config object is read into it by the app's JSON module.
 */
public final class ConfigTransformer {

    private ConfigTransformer() {
    }

    /**
     * An answer without a "config" object fails, so no empty config is ever cached.
     */
    public static Config transform(JsonModule jsonModule, ApiRootConfig rootConfig) {
        JsonObject apiConfig = rootConfig != null ? rootConfig.config : null;
        if (apiConfig == null) {
            throw new IllegalStateException("config answer without a config object");
        }
        return jsonModule.getGson().fromJson(apiConfig, Config.class);
    }
}
