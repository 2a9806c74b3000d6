/*
 * Groups the tracking settings read by Gson: string ids and base URLs, a Boolean c1Active flag,
 * and nested lists of ApiTrackingScreen, ApiFroomle, ApiSnowPlow and SmartLookConfig entries.
 */
package com.fenrevia.noz_shz.data.api.model.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.fenrevia.noz_shz.data.app.model.config.SmartLookConfig;

import java.util.List;

public class ApiTracking {
    @Expose
    @SerializedName("googleAnalyticsTrackingId")
    private String googleAnalyticsTrackingId;
    @Expose
    @SerializedName("firebaseAnalyticsTrackingId")
    private String firebaseAnalyticsTrackingId;
    @Expose
    @SerializedName("c1ServiceId")
    private String c1ServiceId;
    @Expose
    @SerializedName("c1ApiBaseUrl")
    private String c1ApiBaseUrl;
    @Expose
    @SerializedName("c1CipBaseUrl")
    private String c1CipBaseUrl;
    @Expose
    @SerializedName("c1Store")
    private String c1Store;
    /**
     * Uses the key screen1, which ApiPaywall also has, but here each element is an
     * ApiTrackingScreen.
     */
    @Expose
    @SerializedName("screen1")
    private List<ApiTrackingScreen> screen1;
    @Expose
    @SerializedName("froomle")
    private List<ApiFroomle> froomle;
    @Expose
    @SerializedName("snowplow")
    private List<ApiSnowPlow> snowplow;
    @Expose
    @SerializedName("c1Active")
    private Boolean c1Active;
    /**
     * Public, so it can be read without an accessor; null when the key is absent.
     */
    @Expose
    @SerializedName("smartlook")
    public List<SmartLookConfig> smartlook;
}
