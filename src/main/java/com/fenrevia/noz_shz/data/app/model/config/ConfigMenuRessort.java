/*
 * Immutable description of one menu section, plus two lazily built instances shared across the
 * app, cached in topNewsMenuRessort and myNewsMenuRessort and derived from a MenuBottom. Each
 * static getter builds its instance on the first call that passes a non-null MenuBottom. After
 * that it returns the same object and ignores any later argument. The no-argument
 * getMyNewsConfigRessort only reads the cache. The next getter call rebuilds from fresh data only
 * if the public static field has been set back to null.
 */
package com.fenrevia.noz_shz.data.app.model.config;

import com.fenrevia.noz_shz.data.api.model.config.ApiRessortFroomleEntry;

import java.util.List;
import java.util.Map;

public class ConfigMenuRessort {

    public final String id;
    public final String title;
    public final String url;

    public final String icon;

    public final String department;
    public final String topicId;
    public final String topic;
    public final String oms;
    public final String type;
    public final String defaultTeaserSize;
    public final String trackingName;
    public final boolean openWeb;
    public final boolean openExtern;
    public final boolean share;
    public final List<String> allowedEntitlements;
    public final String paywall;
    public final Boolean showLastModifiedDate;
    public final Boolean showCategory;
    public final String parentId;
    /**
     * The shared instances built below set this to null, not to an empty list.
     */
    public final List<ConfigMenuRessort> children;
    public final String pushChannel;

    public final List<Map<String, String>> adTargeting;
    public final List<ApiRessortFroomleEntry> froomle;
    public final List<AdModels.Ad> ads;

    /**
     * Cache for getTopNewsConfigRessort; it stays null until that getter first runs with a
     * non-null MenuBottom.
     */
    public static ConfigMenuRessort topNewsMenuRessort;
    public static ConfigMenuRessort myNewsMenuRessort;



    /**
     * All arguments are positional, and many neighbours are Strings, so two swapped values still
     * compile. Lists are stored as passed, and final fixes only the references.
     */
    public ConfigMenuRessort(String id, String title, String url, String icon, String department, String topicId, String topic, String oms, String type, String defaultTeaserSize, String trackingName, boolean openWeb, boolean openExtern, boolean share, List<String> allowedEntitlements, String paywall, Boolean showLastModifiedDate, Boolean showCategory, String parentId, List<ConfigMenuRessort> children, String pushChannel, List<Map<String, String>> adTargeting, List<ApiRessortFroomleEntry> froomle, List<AdModels.Ad> ads) {
        this.id = id;
        this.title = title;
        this.url = url;
        this.icon = icon;
        this.department = department;
        this.topicId = topicId;
        this.topic = topic;
        this.oms = oms;
        this.type = type;
        this.defaultTeaserSize = defaultTeaserSize;
        this.trackingName = trackingName;
        this.openWeb = openWeb;
        this.openExtern = openExtern;
        this.share = share;
        this.allowedEntitlements = allowedEntitlements;
        this.paywall = paywall;
        this.showLastModifiedDate = showLastModifiedDate;
        this.showCategory = showCategory;
        this.parentId = parentId;
        this.children = children;
        this.pushChannel = pushChannel;
        this.adTargeting = adTargeting;
        this.froomle = froomle;
        this.ads = ads;
    }

    /**
     * Returns null if it is called with null before any instance exists. A missing title, url or
     * trackingName becomes "", a missing defaultTeaserSize becomes "big", and Boolean.TRUE.equals
     * turns each null flag into false. Example: a MenuBottom with title "Start" and no teaser size
     * yields title "Start" and defaultTeaserSize "big".
     */
    public static ConfigMenuRessort getTopNewsConfigRessort(final MenuBottom menuBottom) {
        if (topNewsMenuRessort == null && menuBottom != null) {
            // The literals fill icon, department, topicId and topic in that order ("f015", "home",
            // "11", ""), then oms and type both get "homepage". share is false, and
            // allowedEntitlements and children are null.
            topNewsMenuRessort = new ConfigMenuRessort(
                    "ece_frontpage",
                    menuBottom.getTitle() != null ? menuBottom.getTitle() : "",
                    menuBottom.getUrl() != null ? menuBottom.getUrl() : "",
                    "f015", "home", "11", "",
                    "homepage",
                    "homepage",
                    menuBottom.getDefaultTeaserSize() != null ?  menuBottom.getDefaultTeaserSize() : "big"
                    , menuBottom.getTrackingName() != null ? menuBottom.getTrackingName() : "",
                    Boolean.TRUE.equals(menuBottom.getOpenWeb()),
                    Boolean.TRUE.equals(menuBottom.getOpenExtern()),
                    false,
                    null,
                    "",
                    Boolean.TRUE.equals(menuBottom.getShowLastModifiedDate()),
                    Boolean.TRUE.equals(menuBottom.getShowCategory()),
                    "",
                    null,
                    "",
                    menuBottom.getAdTargeting(),
                    menuBottom.getFroomle(),
                    menuBottom.getAds()
                    );
        }

        return topNewsMenuRessort;
    }

    /**
     * Unlike getTopNewsConfigRessort, this passes title, url, defaultTeaserSize, trackingName and
     * the two show flags through unchanged, so any of them can be null. Only id falls back, to
     * "ticker", and openWeb and openExtern become false when null.
     */
    public static ConfigMenuRessort getMyNewsConfigRessort(final MenuBottom menuBottom) {
        if (myNewsMenuRessort == null && menuBottom != null) {
            final String id = menuBottom.getId() != null ? menuBottom.getId() : "ticker";
            myNewsMenuRessort = new ConfigMenuRessort(
                    id,
                    menuBottom.getTitle(),
                    menuBottom.getUrl(),
                    "f017", "ticker", "11", "",
                    "",
                    "ressort",
                    menuBottom.getDefaultTeaserSize(),
                    menuBottom.getTrackingName(),
                    Boolean.TRUE.equals(menuBottom.getOpenWeb()),
                    Boolean.TRUE.equals(menuBottom.getOpenExtern()),
                    false,
                    null,
                    "",
                    menuBottom.getShowLastModifiedDate(),
                    menuBottom.getShowCategory(),
                    "",
                    null,
                    "",
                    menuBottom.getAdTargeting(),
                    menuBottom.getFroomle(),
                    menuBottom.getAds());
        }

        return myNewsMenuRessort;
    }

    /**
     * Reads the cache without building it, so it returns null until the one-argument overload has
     * built an instance.
     */
    public static ConfigMenuRessort getMyNewsConfigRessort(){
        return myNewsMenuRessort;
    }

    /**
     * Returns false for both a null list and an empty one; a single element is enough for true.
     */
    public boolean hasEntitlements() {
        return allowedEntitlements != null && !allowedEntitlements.isEmpty();
    }
}
