package app.di;

import com.fenrevia.noz_shz.data.app.model.config.SnowPlow;
import com.fenrevia.noz_shz.data.app.model.config.SubBrands;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

/**
 * The settings of this app's build (the newspaper it shows, its paywall mode, in-app products,
 * consent and tracking settings and feature switches), the recognition of article URLs, and the
 * two values that are set at run time from the loaded config (currentConfig, subBrands).
 */
public final class UrlUtils {

    /**
     * System property that points the app at another content backend (e.g. a stand-in server on
     * 127.0.0.1); NetworkModule reads the same property.
     */
    public static final String BASE_URL_PROPERTY = "newsapp.backend.url";

    /**
     * The newspaper's site, which is also the content backend's base URL.
     */
    public static final String BASE_URL = System.getProperty(BASE_URL_PROPERTY, "https://www.newspaper.example");

    /**
     * Login service paths, relative to the login client's base URL.
     */
    public static final String AUTH_PATH = "api/v1/auth";
    public static final String SESSIONS_PATH = "api/v1/sessions";

    public enum PaywallMode {
        /** Every article is behind the paywall. */
        HARD,
        /** Only articles marked paid are behind the paywall. */
        FREEMIUM
    }

    public static final boolean PAYWALL_ENABLED = true;
    public static final PaywallMode paywallMode = PaywallMode.FREEMIUM;

    /**
     * Play Store subscription products offered on the month pass paywall; the first is bought.
     */
    public static final List<String> subscriptionProductIds = Collections.singletonList("shz_monatspass");

    // Consent management (Sourcepoint); the message timeout is in seconds.
    public static final boolean useConsentLib = true;
    public static final int accountId = 1;
    public static final int propertyId = 1;
    public static final String propertyName = "app.shz.newspaper.example";
    public static final String privacyManagerId = "1";
    public static final String messageLanguage = "German";
    public static final int messageTimeout = 30;
    public static final String targetingApp = "shz";

    // Cookie carrying the device id into the web views.
    public static final boolean cookieEnabled = true;
    public static final String cookieName = "app_device_id";
    public static final String cookieDomain = ".newspaper.example";

    // Tracking.
    public static final boolean trackingEnabled = true;
    public static final boolean snowPlowEnabled = true;
    public static final boolean froomleEnabled = true;
    public static final String trackingKey = "shz-newsapp";

    // Feature switches of this app.
    public static final boolean pushAvailable = true;
    public static final boolean pushPromptEnabled = true;
    public static final boolean localRessortEnabled = true;
    public static final boolean showRegioSwitch = true;
    public static final boolean alternateHomeEnabled = true;
    public static final boolean stickyEnabled = true;

    /**
     * The SnowPlow section of the loaded config; null until a config set it, and SnowPlow tracks
     * nothing while it is null.
     */
    public static SnowPlow currentConfig;

    /**
     * Logos of the sub-brands from the loaded config; null until a config set it.
     */
    public static SubBrands subBrands;

    /**
     * An article page: "/<ressort>/<slug>-id<digits>..." on the newspaper's site.
     */
    private static final Pattern ARTICLE_PATH = Pattern.compile(".*/[^/]+-id\\d+.*");

    private UrlUtils() {
    }

    /**
     * True for a URL of an article page on the newspaper's site (the host of BASE_URL or one of
     * its sub-domains), e.g. "https://www.newspaper.example/sport/match-report-id4711.html".
     */
    public static boolean isArticleUrl(String url) {
        if (url == null || url.isEmpty()) {
            return false;
        }
        String host;
        String baseHost;
        try {
            host = new URI(url).getHost();
            baseHost = new URI(BASE_URL).getHost();
        } catch (URISyntaxException e) {
            return false;
        }
        if (host == null || baseHost == null) {
            return false;
        }
        String domain = baseHost.startsWith("www.") ? baseHost.substring(4) : baseHost;
        if (!host.equals(domain) && !host.endsWith("." + domain)) {
            return false;
        }
        return ARTICLE_PATH.matcher(url).matches();
    }
}
