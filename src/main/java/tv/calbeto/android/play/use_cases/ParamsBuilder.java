/*
 * Builds the query-parameter map for API GET calls. The public string constants are the parameter
 * names, and the protected map is the state that subclasses fill. Callers first add entries
 * through addParam, addCashingParams or direct puts. They then read the result through getParams.
 * Entries with the same key overwrite one another, so the last write wins.
 */
package tv.calbeto.android.play.use_cases;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import tv.calbeto.android.play.enums.PlayMode;
import tv.calbeto.android.play.system.cache.configs.GlobalCacheConfigsProvider;

/**
 * Build GET Params to API Call
 */
public class ParamsBuilder {

    public static final String gateway = "gateway";
    public static final String addStreamDetails = "addStreamDetails";
    public static final String addStatusDetails = "addStatusDetails";
    public static final String addChildMedia = "addChildMedia";
    public static final String addConnectedMedia = "addConnectedMedia";
    public static final String addParentMedia = "addParentMedia";
    public static final String additionalFields = "additionalFields";
    public static final String childLimit = "childLimit";
    public static final String childMediaDetails = "childMediaDetails";
    public static final String noc = "noc";
    public static final String rnd = "rnd";
    public static final String nxp_userh = "nxp_userh";
    public static final String nxp_devh = "nxp_devh";
    public static final String triggeredBy = "triggeredBy";
    public static final String addCustomAttributes = "addCustomAttributes";
    public static final String addFeatures = "addFeatures";
    public static final String addTextTracks = "addTextTracks";
    public static final String richTextFormat = "richTextFormat";
    public static final String explicitLanguage = "explicitLanguage";
    public static final String imageFormat = "imageFormat";
    public static final String adGateway = "adGateway";
    public static final String result = "result";
    public static final String addInteractionOptions = "addInteractionOptions";
    public static final String addBumpers = "addBumpers";
    public static final String cid = "cid";
    public static final String selectedStreamtypes = "selectedStreamtypes";
    public static final String addHotSpots = "addHotSpots";
    public static final String addAwards = "addAwards";
    public static final String addTextTemplates = "addTextTemplates";
    public static final String addLanguageTemplates = "addLanguageTemplates";
    public static final String addAuthorDetails = "addAuthorDetails";
    public static final String addAdModel = "addAdModel";
    public static final String includePremieres = "includePremieres";
    public static final String includeEpisodes = "includeEpisodes";
    public static final String includeTrailers = "includeTrailers";
    public static final String includeStoryParts = "includeStoryParts";
    public static final String includeLiveRepresentations = "includeLiveRepresentations";
    public static final String includeBonus = "includeBonus";
    public static final String includeUGC = "includeUGC";
    public static final String addDomainData = "addDomainData";
    public static final String addPodcastDetails = "addPodcastDetails";
    public static final String supportsAdStreamtypes = "supportsAdStreamtypes";
    public static final String currentSession = "currentSession";
    public static final String protection = "protection";
    public static final String provider = "provider";
    public static final String affiliatePartner = "affiliatePartner";
    public static final String externalUserReference = "externalUserReference";
    public static final String deliveryPartner = "deliveryPartner";
    public static final String streamtype = "streamtype";
    public static final String start = "start";
    public static final String limit = "limit";
    public static final String excludeItems = "excludeItems";
    public static final String operationid = "operationid";
    public static final String item = "item";
    public static final String bytes = "bytes";
    public static final String autoFillResults = "autoFillResults";
    public static final String performTransactionIfPossible = "performTransactionIfPossible";


    /**
     * Shared by every add method and by subclasses, and kept between calls, so one instance
     * accumulates entries until it is discarded.
     */
    protected final Map<String, String> params = new HashMap<>();

    /**
     * Adds the pair noc=1 and rnd=<random number> when caching is off globally, when the user is
     * logged in, or when the mode is live. In every other case it adds nothing. The random value
     * makes each such request unique.
     */
    public void addCashingParams(final PlayMode mode) {
        if (!GlobalCacheConfigsProvider.get().isUseCache() ||
                GlobalCacheConfigsProvider.get().isLoggedIn() ||
                mode == PlayMode.live) {

            // Math.random() is in [0,1), and the cast truncates toward zero, so the +1 keeps the
            // result at least 1. For example, 0.5 * 2147483647 = 1073741823.5, which truncates to
            // 1073741823, giving 1073741824.
            final int nocNum = (int) (Math.random() * Integer.MAX_VALUE) + 1;
            params.put(noc, "1");
            params.put(rnd, String.valueOf(nocNum));
        }
    }

    /**
     * Skips a null value, and skips a key or value that is empty after toString(). Only non-empty
     * pairs reach the map. An existing entry with the same key is replaced.
     */
    public void addParam(final String key, final Object value) {

        if (value == null) return;

        final String val = value.toString();
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(val)) params.put(key, val);
    }

    /**
     * Returns the internal map itself rather than a copy, so changes made by the caller show up in
     * this builder and in later builds on it.
     */
    public Map<String, String> getParams() {
        return params;
    }

}
