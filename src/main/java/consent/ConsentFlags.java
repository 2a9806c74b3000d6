package consent;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.data.app.model.config.Config;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Consent choices the consent library reported (set by BaseActivity's consent client), plus the
 * small time and URL helpers the callers reach through this class.
 */
public final class ConsentFlags {
    /** Purpose "Google cookies"; also switches Firebase analytics collection. */
    public static boolean googleCookieConsent = false;
    /** Purpose "precise position", applied to the ad SDK. */
    public static boolean googleCookiePrecisePositionConsent = false;
    public static boolean isFroomleConsentGiven = false;
    public static boolean isSmartloookConsentGiven = false;

    private ConsentFlags() {
    }

    /** Wall-clock time in whole seconds. */
    public static long currentTimeSeconds() {
        return System.currentTimeMillis() / 1000L;
    }

    /** Same unit as currentTimeSeconds, compared with stored seconds timestamps. */
    public static long currentTime() {
        return currentTimeSeconds();
    }

    /** Appends "name=value" with '?' or '&' depending on whether the url has a query already. */
    public static String appendQueryParam(String url, String param) {
        if (url == null) {
            return null;
        }
        if (param == null || param.isEmpty()) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + param;
    }

    /**
     * Prepares a URL for the app's web views: appends the config's additional web view parameter
     * (additionalGetParameterForWebview=additionalGetParameterForWebviewValue) when one is
     * configured and the URL does not carry it yet.
     */
    public static String appendTo(String url) {
        Config config = App.config;
        if (url == null || config == null) {
            return url;
        }
        String name = config.additionalGetParameterForWebview;
        if (name == null || name.isEmpty() || url.contains(name + "=")) {
            return url;
        }
        String value = config.additionalGetParameterForWebviewValue;
        return appendQueryParam(url, name + "=" + (value != null ? value : ""));
    }

    /**
     * Formats a backend date (ISO 8601, UTC when no offset is given) as "dd.MM.yyyy, HH:mm" in local
     * time; null when the value does not parse.
     */
    public static String formatDisplayDateTime(String dateTime) {
        if (dateTime == null || dateTime.isEmpty()) {
            return null;
        }
        String[] patterns = {"yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                "yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss"};
        for (String pattern : patterns) {
            try {
                SimpleDateFormat parser = new SimpleDateFormat(pattern, Locale.US);
                if (!pattern.endsWith("XXX")) {
                    parser.setTimeZone(TimeZone.getTimeZone("UTC"));
                }
                parser.setLenient(false);
                Date date = parser.parse(dateTime);
                if (date != null) {
                    return new SimpleDateFormat("dd.MM.yyyy, HH:mm", Locale.GERMANY).format(date);
                }
            } catch (ParseException ignored) {
            }
        }
        return null;
    }
}
