/*
 * Maps one paywall entry from the config JSON through Gson: flags, endpoint and URL strings,
 * cookie names, screen texts and product ids. ApiConfig holds these entries in a list, and all
 * four screen keys reuse ApiPaywallScreen for their elements.
 */
package com.fenrevia.noz_shz.data.api.model.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.fenrevia.noz_shz.data.app.model.config.PianoData;

import java.util.List;

public class ApiPaywall {
    /**
     * Primitive, so a missing key reads as false.
     */
    @Expose
    @SerializedName("active")
    private boolean active;
    @Expose
    @SerializedName("provider")
    private String provider;
    @Expose
    @SerializedName("method")
    private String method;
    /**
     * Kept as a string, like timeToPay; a JSON number here is read as its text.
     */
    @Expose
    @SerializedName("timeToLogin")
    private String timeToLogin;
    @Expose
    @SerializedName("timeToPay")
    private String timeToPay;
    @Expose
    @SerializedName("webCookieGlobalId")
    private String webCookieGlobalId;
    @Expose
    @SerializedName("webCookieTrackingId")
    private String webCookieTrackingId;
    @Expose
    @SerializedName("webCookieSessionId")
    private String webCookieSessionId;
    @Expose
    @SerializedName("webCookieDomain")
    private String webCookieDomain;
    /**
     * The apiProxy and deviceLimit fields hold strings taken from the JSON as they are, and
     * nothing checks them at parse time.
     */
    @Expose
    @SerializedName("apiProxyAuthToken")
    private String apiProxyAuthToken;
    @Expose
    @SerializedName("apiProxyUserLogin")
    private String apiProxyUserLogin;
    @Expose
    @SerializedName("apiProxyCheckEntitlements")
    private String apiProxyCheckEntitlements;
    @Expose
    @SerializedName("deviceLimitApi")
    private String deviceLimitApi;
    @Expose
    @SerializedName("deviceLimitAuthApi")
    private String deviceLimitAuthApi;
    @Expose
    @SerializedName("registerUrl")
    private String registerUrl;
    @Expose
    @SerializedName("passwordUrl")
    private String passwordUrl;
    @Expose
    @SerializedName("showRegInMenu")
    private boolean showRegInMenu;
    @Expose
    @SerializedName("showLoginInMenu")
    private boolean showLoginInMenu;
    @Expose
    @SerializedName("screenLogin")
    private List<ApiPaywallScreen> screenLogin;
    @Expose
    @SerializedName("screenTestmonat")
    private List<ApiPaywallScreen> screenTestmonat;
    @Expose
    @SerializedName("screenKauf")
    private List<ApiPaywallScreen> screenKauf;
    @Expose
    @SerializedName("screen1")
    private List<ApiPaywallScreen> screen1;
    /**
     * A list of ids, alongside the single inAppAndroidProductIdMonthly string further down; either
     * may be null when its key is absent.
     */
    @Expose
    @SerializedName("inAppAndroidProductIds")
    private List<String> inAppAndroidProductIds;
    @Expose
    @SerializedName("c1UserPropertyDateOfFirstLogin")
    private String c1UserPropertyDateOfFirstLogin;
    @Expose
    @SerializedName("c1UserPropertyDateOfFirstInstall")
    private String c1UserPropertyDateOfFirstInstall;
    @Expose
    @SerializedName("inAppAndroidProductIdMonthly")
    private String inAppAndroidProductIdMonthly;
    /**
     * Boxed, so it is null when absent; unboxing it without a check throws NullPointerException.
     */
    @Expose
    @SerializedName("freemiumPaidDefault")
    private Boolean freemiumPaidDefault;
    /**
     * Uses PianoData from the app model package rather than an Api-prefixed class.
     */
    @Expose
    @SerializedName("piano")
    private List<PianoData> piano;
    /**
     * Same key as on ApiConfigMenuRessort, and null when absent.
     */
    @Expose
    @SerializedName("allowedEntitlements")
    private List<String> allowedEntitlements;
}
