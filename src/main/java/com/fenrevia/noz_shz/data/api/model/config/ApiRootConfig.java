package com.fenrevia.noz_shz.data.api.model.config;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The answer of the config endpoint: {"config": {...}}. The config object is kept as JSON here;
 * ConfigTransformer reads it into the app model Config, whose field names are the JSON keys.
 */
public class ApiRootConfig {
    @Expose
    @SerializedName("config")
    public JsonObject config;
}
