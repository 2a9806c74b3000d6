/*
 * Root of the app configuration, a mutable set of public fields filled from JSON and read
 * elsewhere, for example as App.config in SnowPlow.trackScreenView. Most sections are lists of
 * nested config types. Primitive scalars fall back to 0 or false when their key is absent, while
 * the boxed Boolean and Integer fields stay null, so callers can tell a missing key from a false
 * or zero value.
 */
package com.fenrevia.noz_shz.data.app.model.config;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Config {

    public int revision;
    public int version;
    public String baseUrl;
    public boolean debugMode;
    public String apiPostfix;
    public int timeoutStartup;
    public String additionalGetParameterForWebview;
    public String additionalGetParameterForWebviewValue;
    public String localBoxHdl;
    public String ticker;
    public boolean tickerEnabled;
    public String tickerParam;
    public String search;
    public String searchParam;
    public String refreshToHome;
    public String homeRessort;
    public String menuHeaderImage;

    public List<AdModels.GeneralAd> ads;

    public List<TickerEmpty> tickerEmpty;

    public String forcedUpdateUnder;

    public String forcedUpdateUnderAndroid;
    public int AndroidInAppUpdateImmediate;
    public int AndroidInAppUpdateFlexible;

    public List<AdditionalPaywall> additionalPaywalls;

    public List<ConfigMenuSetting> menuSettings;
    public List<SubBrands> subbrands;

    public Boolean showActionButtonOnArticle;
    public Boolean showActionButtonOnRessort;
    /**
     * SnowPlow.trackScreenView only tests that this is non-null before it forwards page views to
     * the push controller.
     */
    public Boolean pushActive;
    public int pushMessageHistoryAgeInSec;

    public List<ConfigMenuMetaLink> menuMetaLinks;
    public boolean localBoxHome;
    public String localBoxHomeId;
    public List<ConfigMenuRessort> menuRessorts;
    public List<MenuBottom> menuBottom;

    public List<Stories> stories;

    public List<ConfigOnboarding> onboarding;

    public List<Rating> rating;

    public List<ConfigLocalEdition> localEditions;

    public List<Paywall> paywall;

    public List<Iframe> iframe;

    public boolean callArticleJson;

    public String callArticleJsonTimeout;

    public List<ConfigToolTip> tooltips;

    /**
     * With Gson's default naming, the JSON key audio is read into this field instead of one named
     * audioConfigs.
     */
    @SerializedName("audio")
    public List<AudioConfig> audioConfigs;

    /**
     * Each Tracking entry carries the SnowPlow settings, among others.
     */
    public List<Tracking> tracking;
    public List<Cmp> cmp;// consent management platform
    public Integer readingTimeCharPerMinute;
    public boolean showReadingTime;
    public boolean localEditionInQuickNavi;

    public List<RegioSwitch> regioSwitch;
    public List<Layout> layout;

    public ConfigEpaper epaper;
}
