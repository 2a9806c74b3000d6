/*
 * Describes one menu entry as Gson reads it from JSON, with its titles, identifiers, flags and
 * optional ads and targeting data. Entries nest through children, which are of the same type, so a
 * whole menu tree arrives in one parse.
 */
package com.fenrevia.noz_shz.data.api.model.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.fenrevia.noz_shz.data.app.model.config.AdModels;

import java.util.List;
import java.util.Map;

public class ApiConfigMenuRessort {
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("trackingName")
    private String trackingName;
    @Expose
    @SerializedName("icon")
    private String icon;
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("oms")
    private String oms;
    @Expose
    @SerializedName("parentId")
    private String parentId;
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("topic")
    private String topic;
    @Expose
    @SerializedName("topicId")
    private String topicId;
    @Expose
    @SerializedName("paywall")
    private String paywall;
    @Expose
    @SerializedName("showCategory")
    private Boolean showCategory;
    @Expose
    @SerializedName("showLastModifiedDate")
    private Boolean showLastModifiedDate;
    @Expose
    @SerializedName("pushChannel")
    private String pushChannel;
    /**
     * Primitive booleans, so openWeb and openExtern read false when their keys are absent.
     */
    @Expose
    @SerializedName("openWeb")
    private boolean openWeb;
    @Expose
    @SerializedName("openExtern")
    private boolean openExtern;
    @Expose
    @SerializedName("department")
    private String department;
    /**
     * Starts as true from the initializer when Gson builds the object through its no-argument
     * constructor, so only an explicit false in the JSON turns it off.
     */
    @Expose
    @SerializedName("share")
    private boolean share = true;
    /**
     * Null, not empty, when the key is missing, so walking the tree needs a null check at each
     * level.
     */
    @Expose
    @SerializedName("children")
    private List<ApiConfigMenuRessort> children;
    @Expose
    @SerializedName("froomle")
    private List<ApiRessortFroomleEntry> froomle;
    @Expose
    @SerializedName("url")
    private String url;
    @Expose
    @SerializedName("defaultTeaserSize")
    private String defaultTeaserSize;
    @Expose
    @SerializedName("ads")
    private List<AdModels.Ad> ads;
    /**
     * Each element is a JSON object of string pairs, and Gson fills each map in the JSON's key
     * order.
     */
    @Expose
    @SerializedName("adTargeting")
    private List<Map<String,String>> adTargeting;
    @Expose
    @SerializedName("allowedEntitlements")
    private List<String> allowedEntitlements = null;
}
