/*
 * Holds the remote app configuration as Gson reads it from JSON, with each field filled from the
 * key named in its @SerializedName. Nested sections such as menus, paywall, tracking and ads are
 * built from their own model classes in this package or in the app config package. Most sections
 * arrive as JSON arrays, so they are typed as lists and stay null when their key is missing.
 * Primitive fields fall back to 0 or false on a missing key, while boxed Boolean and Integer
 * fields stay null, so readers must tell an absent value from false.
 */
package com.fenrevia.noz_shz.data.api.model.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.fenrevia.noz_shz.data.app.model.config.AudioConfig;

import java.util.List;

public class ApiConfig {
    @Expose
    @SerializedName("apiPostfix")
    private String apiPostfix;
    @Expose
    @SerializedName("baseUrl")
    private String baseUrl;
    @Expose
    @SerializedName("revision")
    private int revision;
    @Expose
    @SerializedName("search")
    private String search;
    @Expose
    @SerializedName("searchParam")
    private String searchParam;
    @Expose
    @SerializedName("ticker")
    private String ticker;
    @Expose
    @SerializedName("tickerEnabled")
    private boolean tickerEnabled;
    @Expose
    @SerializedName("tickerParam")
    private String tickerParam;
    @Expose
    @SerializedName("stories")
    private List<ApiStories> stories;
    @Expose
    @SerializedName("pushChannels")
    private List<ApiConfigPushChannel> pushChannels;
    @Expose
    @SerializedName("menuSettings")
    private List<ApiConfigMenuSetting> menuSettings;
    @Expose
    @SerializedName("menuRessorts")
    private List<ApiConfigMenuRessort> menuRessorts;
    @Expose
    @SerializedName("menuMetaLinks")
    private List<ApiConfigMenuMetaLink> menuMetaLinks;
    @Expose
    @SerializedName("menuBottom")
    private List<ApiMenuBottom> menuBottom;
    @Expose
    @SerializedName("paywall")
    private List<ApiPaywall> paywall;
    @Expose
    @SerializedName("tracking")
    private List<ApiTracking> tracking;
    @Expose
    @SerializedName("layout")
    private List<ApiLayout> layout;
    @Expose
    @SerializedName("cmp")
    private List<ApiCmp> cmp;
    @Expose
    @SerializedName("rating")
    private List<ApiRating> rating;
    @Expose
    @SerializedName("iframe")
    private List<ApiIframe> iframe;
    @Expose
    @SerializedName("onboarding")
    private List<ApiConfigOnboarding> onboarding;
    @Expose
    @SerializedName("tooltips")
    private List<ApiConfigToolTip> tooltips;
    /**
     * The only nested section mapped to a single object rather than a list; a JSON array under
     * this key makes Gson throw instead of filling it, just as a single object would under any of
     * the list keys.
     */
    @Expose
    @SerializedName("epaper")
    private ApiConfigEpaper epaper;
    @Expose
    @SerializedName("localEditions")
    private List<ApiConfigLocalEdition> localEditions;
    @Expose
    @SerializedName("regioSwitch")
    private List<ApiRegioSwitch> regioSwitch;
    @Expose
    @SerializedName("tickerEmpty")
    private List<ApiTickerEmpty> tickerEmpty;
    @Expose
    @SerializedName("ads")
    private List<ApiAd> apiAds;
    @Expose
    @SerializedName("additionalPaywalls")
    private List<ApiAdditionalPaywall> additionalPaywalls;
    @Expose
    @SerializedName("pushMessageHistory")
    private String pushMessageHistory;
    @Expose
    @SerializedName("pushWooshChannels")
    private String pushWooshChannels;
    @Expose
    @SerializedName("version")
    private int version;
    @Expose
    @SerializedName("timeoutStartup")
    private int timeoutStartup;
    /**
     * Kept as a string, like forcedUpdateUnderAndroid; Gson reads a JSON number in either key as
     * its text, so comparing the values is left to the reader.
     */
    @Expose
    @SerializedName("forcedUpdateUnder")
    private String forcedUpdateUnder;
    @Expose
    @SerializedName("forcedUpdateUnderAndroid")
    private String forcedUpdateUnderAndroid;
    @Expose
    @SerializedName("debugMode")
    private boolean debugMode;
    @Expose
    @SerializedName("homeRessort")
    private String homeRessort;
    @Expose
    @SerializedName("refreshToHome")
    private String refreshToHome;
    @Expose
    @SerializedName("localBoxHome")
    private boolean localBoxHome;
    @Expose
    @SerializedName("localBoxHomeId")
    private String localBoxHomeId;
    @Expose
    @SerializedName("localBoxHdl")
    private String localBoxHdl;
    @Expose
    @SerializedName("menuHeaderImage")
    private String menuHeaderImage;
    /**
     * Boxed, so it is null when the key is missing; unboxing it into an int without a null check
     * throws NullPointerException.
     */
    @Expose
    @SerializedName("readingTimeCharPerMinute")
    private Integer readingTimeCharPerMinute;
    @Expose
    @SerializedName("showReadingTime")
    private boolean showReadingTime;
    /**
     * This flag and the next one have three states: true, false, and null when the key is absent.
     */
    @Expose
    @SerializedName("showActionButtonOnRessort")
    private Boolean showActionButtonOnRessort;
    @Expose
    @SerializedName("showActionButtonOnArticle")
    private Boolean showActionButtonOnArticle;
    /**
     * Public, unlike most fields here, so other code can read it directly; an absent key leaves 0.
     */
    @Expose
    @SerializedName("pushMessageHistoryAgeInSec")
    public int pushMessageHistoryAgeInSec;
    @Expose
    @SerializedName("pushActive")
    private Boolean pushActive;
    @Expose
    @SerializedName("pushShowShareBtn")
    private String pushShowShareBtn;
    /**
     * Gson matches keys case-sensitively, so the capital A in this key and the next must match the
     * JSON exactly.
     */
    @Expose
    @SerializedName("AndroidInAppUpdateFlexible")
    public int AndroidInAppUpdateFlexible;
    @Expose
    @SerializedName("AndroidInAppUpdateImmediate")
    public int AndroidInAppUpdateImmediate;
    @Expose
    @SerializedName("callArticleJson")
    private Boolean callArticleJson;
    @Expose
    @SerializedName("callArticleJsonTimeout")
    private String callArticleJsonTimeout;
    @Expose
    @SerializedName("subbrands")
    private List<ApiSubBrands> subbrands;
    @Expose
    @SerializedName("localEditionInQuickNavi")
    private boolean localEditionInQuickNavi;
    @Expose
    @SerializedName("additionalGetParameterForWebview")
    private String additionalGetParameterForWebview;
    @Expose
    @SerializedName("additionalGetParameterForWebviewValue")
    private String additionalGetParameterForWebviewValue;
    /**
     * Another key that differs from its field name, since the JSON key is audio; the list holds
     * AudioConfig from the app model package rather than an Api-prefixed class.
     */
    @Expose
    @SerializedName("audio")
    private List<AudioConfig> audioConfigs;
}
