/*
 * Holds one collector setup that Gson reads from the config JSON: an active flag, an app id, a
 * collector URL, three context strings and a set of Boolean toggles. ApiTracking keeps these in
 * its snowplow list.
 */
package com.fenrevia.noz_shz.data.api.model.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiSnowPlow {
    @Expose
    @SerializedName("active")
    private Boolean active;
    /**
     * The JSON key is snake_case, and the field keeps exactly that name.
     */
    @Expose
    @SerializedName("app_id")
    private String app_id;
    @Expose
    @SerializedName("collectorUrl")
    private String collectorUrl;
    @Expose
    @SerializedName("userEntityContext")
    private String userEntityContext;
    /**
     * userEntityContext and userEntityContext_v2 are read independently, and either can be null.
     */
    @Expose
    @SerializedName("userEntityContext_v2")
    private String userEntityContext_v2;
    @Expose
    @SerializedName("articlePageviewEntityContext")
    private String articlePageviewEntityContext;
    /**
     * Every toggle from here down is a boxed Boolean, so an absent key gives null rather than
     * false.
     */
    @Expose
    @SerializedName("lifecycleAutotracking")
    private Boolean lifecycleAutotracking;
    @Expose
    @SerializedName("installAutotracking")
    private Boolean installAutotracking;
    @Expose
    @SerializedName("applicationContext")
    private Boolean applicationContext;
    @Expose
    @SerializedName("platformContext")
    private Boolean platformContext;
    @Expose
    @SerializedName("screenViewAutotracking")
    private Boolean screenViewAutotracking;
    @Expose
    @SerializedName("sessionContext")
    private Boolean sessionContext;
    @Expose
    @SerializedName("screenContext")
    private Boolean screenContext;
    @Expose
    @SerializedName("exceptionAutotracking")
    private Boolean exceptionAutotracking;
}
