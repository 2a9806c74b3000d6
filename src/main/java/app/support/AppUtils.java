/*
 * Static helpers for the news app. They look up local editions, menu ressorts and settings in the
 * loaded Config, with ressort searches going depth-first through children. They build article
 * sublines from date, category and reading time, and assemble query strings for feed and ticker
 * requests from the selected local edition, the alternate-home flag, the Froomle list name and the
 * device id. Other helpers decorate the bottom navigation with custom icons and a news badge,
 * report to Crashlytics and produce a multi-line debug report. Many of them read global state from
 * App.instance, ArticleReadStatus and UrlUtils, so the application must already be set up.
 */
package app.support;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;

import com.elronex.ElroNex;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.api.model.config.ApiRessortFroomleEntry;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.ConfigLocalEdition;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuSetting;
import com.fenrevia.noz_shz.data.app.model.resort.Article;
import com.fenrevia.noz_shz.data.app.model.resort.ArticleLabel;
import com.fenrevia.noz_shz.presentation.page.main.MainActivity;

import app.piano.AuthService;
import consent.ConsentFlags;
import app.di.UrlUtils;
import app.logging.Logger;

import de.shz.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class AppUtils {

    /**
     * Inflates custom_menu_item detached (attachToRoot false) and adds it as a child of the
     * navigation item view whose id equals itemId, with its icon tinted by the active or inactive
     * color list. Each call adds another child, and nothing here removes an earlier one. Any
     * exception, including addView on a null item view when no item has that id, is logged and
     * swallowed.
     */
    public static void addCustomMenuItem(MainActivity mainActivity, BottomNavigationView bottomNavigationView, int itemId, boolean isActive, int iconResId) {
        try {
            LayoutInflater inflater = LayoutInflater.from(mainActivity);
            View customMenuItemView = inflater.inflate(R.layout.custom_menu_item, bottomNavigationView, false);

            BottomNavigationItemView menuItemView = bottomNavigationView.findViewById(itemId);

            ImageView iconView = customMenuItemView.findViewById(R.id.icon_view);
            iconView.setImageResource(iconResId);

            ColorStateList tintColor;
            if (isActive) {
                tintColor = androidx.core.content.ContextCompat.getColorStateList(mainActivity, R.color.bottom_nav_active_color);
            } else {
                tintColor = androidx.core.content.ContextCompat.getColorStateList(mainActivity, R.color.bottom_nav_inactive_color);
            }
            ImageViewCompat.setImageTintList(iconView, tintColor);

            menuItemView.addView(customMenuItemView);
        } catch (Exception e) {
            Logger.logError(e);
        }
    }

    /** Builds a bundle from alternating keys and values; null entries become empty strings. */
    public static Bundle createBundle(String... keyValuePairs) {
        Bundle bundle = new Bundle();
        int length = keyValuePairs.length;
        // Steps two entries at a time, so an odd count makes keyValuePairs[i + 1] throw
        // ArrayIndexOutOfBoundsException for the last key. A repeated key keeps its last value,
        // and createBundle("a", null) maps "a" to "".
        for (int i = 0; i < length; i += 2) {
            String key = keyValuePairs[i];
            String value = keyValuePairs[i + 1];
            bundle.putString(key == null ? "" : key, value == null ? "" : value);
        }
        return bundle;
    }

    public static String extractLastNumber(String text) {
        String lastNumber = "";
        try {
            // Only the part before the first '?' is searched, so digits in query parameters never
            // count. For "/news/123-story-4567?id=89" the runs found are 123 and 4567, and "4567"
            // is returned.
            String textWithoutQueryParameters = text.split("\\?")[0];
            Pattern compile = Pattern.compile("(\\d+)");
            Matcher matcher = compile.matcher(textWithoutQueryParameters);
            // Each find continues after the previous run, so after the loop lastNumber holds the
            // final digit run, or stays "" when there is none.
            while (matcher.find()) {
                lastNumber = matcher.group(1);
            }

            return lastNumber;
        } catch (Exception e) {
            Logger.logError(e);
            return lastNumber;
        }
    }

    /**
     * Returns 0 both when there are no digits and when the digit run is beyond int range. For
     * example, "id99999999999" makes parseInt throw and falls back to 0, so this result cannot be
     * told apart from a real "0".
     */
    public static int parseLastNumber(String text) {
        String extractLastNumber = extractLastNumber(text);

        if (extractLastNumber.isEmpty()) {
            return 0;
        }

        try {
            return Integer.parseInt(extractLastNumber);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Returns null when config or its edition list is null, or when no edition id matches; the
     * first match wins. editionId must not be null once an edition with a non-null id is compared,
     * because contentEquals throws NullPointerException on a null argument.
     */
    public static ConfigLocalEdition findLocalEdition(Config config, String editionId) {
        List<ConfigLocalEdition> localEditions;

        if (config == null || (localEditions = config.localEditions) == null) {
            return null;
        }

        for (ConfigLocalEdition next : localEditions) {
            String id = next.id;
            if (id != null && id.contentEquals(editionId)) {
                return next;
            }
        }

        return null;
    }

    /**
     * Searches depth-first in pre-order: each ressort is tested before its children, and a
     * ressort's whole subtree before its next sibling, so the first hit in that order wins. list
     * and every id in it must be non-null, while a null id argument returns null at once.
     */
    public static ConfigMenuRessort findRessortById(String id, List<ConfigMenuRessort> list) {
        if (id == null) {
            return null;
        }

        for (ConfigMenuRessort next : list) {
            if (next.id.contentEquals(id)) {
                return next;
            }

            List<ConfigMenuRessort> children = next.children;
            if (children != null) {
                ConfigMenuRessort findRessortById = findRessortById(id, children);

                if (findRessortById != null) {
                    return findRessortById;
                }
            }
        }

        return null;
    }

    /**
     * Same depth-first order as findRessortById, but matching on title. A null title returns null,
     * while a ressort with a null title makes contentEquals throw.
     */
    public static ConfigMenuRessort findRessortByTitle(String title, List<ConfigMenuRessort> list) {
        if (title == null) {
            return null;
        }

        for (ConfigMenuRessort next : list) {
            if (title.contentEquals(next.title)) {
                return next;
            }

            List<ConfigMenuRessort> children = next.children;
            if (children != null) {
                ConfigMenuRessort findRessortByTitle = findRessortByTitle(title, children);
                if (findRessortByTitle != null) {
                    return findRessortByTitle;
                }
            }
        }

        return null;
    }

    /**
     * Linear search returning the first setting with the given id, or null. config, its
     * menuSettings list, each setting id and the id argument must all be non-null.
     */
    public static ConfigMenuSetting findMenuSetting(Config config, String id) {
        for (ConfigMenuSetting next : config.menuSettings) {
            if (next.id.contentEquals(id)) {
                return next;
            }
        }

        return null;
    }

    /**
     * Joins up to three parts with " - ". The first is the formatted last-modified date, when the
     * ressort's showLastModifiedDate is true and formatting gives non-null. The second is the
     * category, when showCategory is true, and the third is the reading time, when readTimeEnabled
     * is true. With a null ressort only the reading time can appear, and with no parts the result
     * is null; category "Sport" and 3 minutes give "Sport - 3 min Lesedauer".
     */
    public static String buildArticleInfo(ConfigMenuRessort ressort, Article article, Integer wordsPerMinute, Boolean readTimeEnabled) {
        StringBuilder builder = null;

        if (ressort != null) {
            Boolean showLastModifiedDate = ressort.showLastModifiedDate;
            if (showLastModifiedDate != null && showLastModifiedDate.booleanValue()) {
                String displayDateTime = ConsentFlags.formatDisplayDateTime(article.lastModifiedDate);
                if (displayDateTime != null) {
                    builder = new StringBuilder(displayDateTime);
                }
            }
        }

        if (ressort != null) {
            Boolean showCategory = ressort.showCategory;
            if (showCategory != null && showCategory.booleanValue() && article.category != null) {
                // The separator is added only after an earlier part, so the text never starts with
                // " - ".
                if (builder != null) {
                    builder.append(" - ");
                } else {
                    builder = new StringBuilder();
                }

                builder.append(article.category);
            }
        }

        if (readTimeEnabled != null && readTimeEnabled.booleanValue()) {
            // A failure while computing the reading time, such as a non-numeric article_length, is
            // printed, and the parts built so far are kept.
            try {
                builder = appendReadingTime(builder, article, wordsPerMinute);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        return builder != null ? builder.toString() : null;
    }

    /**
     * Same assembly as buildArticleInfo but without ressort flags: the date appears whenever
     * lastModifiedDate is non-empty and formats to non-null, and the category whenever it is
     * non-null.
     */
    public static String buildArticleSubline(Article article, Integer wordsPerMinute, Boolean readTimeEnabled) {
        StringBuilder builder = null;

        String lastModifiedDate = article.lastModifiedDate;
        if (lastModifiedDate != null && !lastModifiedDate.isEmpty()) {
            String displayDateTime = ConsentFlags.formatDisplayDateTime(article.lastModifiedDate);
            if (displayDateTime != null) {
                builder = new StringBuilder(displayDateTime);
            }
        }

        if (article.category != null) {
            if (builder != null) {
                builder.append(" - ");
            } else {
                builder = new StringBuilder();
            }
            builder.append(article.category);
        }

        if (readTimeEnabled != null && readTimeEnabled.booleanValue()) {
            try {
                builder = appendReadingTime(builder, article, wordsPerMinute);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        return builder != null ? builder.toString() : null;
    }

    /** Appends the estimated reading time unless the article carries a video or gallery label. */
    public static StringBuilder appendReadingTime(StringBuilder builder, Article article, Integer wordsPerMinute) {
        if (article.labels != null) {
            String article_length = article.article_length;

            // Nothing is appended when labels is null or article_length is null or empty. An empty
            // labels list still counts as a text article.
            if (article_length != null && !article_length.isEmpty()) {
                boolean isTextArticle = true;
                for (ArticleLabel articleLabel : article.labels) {
                    if (articleLabel.title.contentEquals("video") || articleLabel.title.contentEquals("videoembed") || articleLabel.title.contentEquals("gallery")) {
                        isTextArticle = false;
                    }
                }

                if (isTextArticle && wordsPerMinute != null) {
                    // Float division followed by a ceiling rounds any partial minute up:
                    // article_length "450" at 200 words per minute gives 2.25, appended as "3 min
                    // Lesedauer". A length of "0" gives 0 and adds nothing, and a non-numeric
                    // length makes parseFloat throw to the caller.
                    float minutes = Float.parseFloat(article.article_length) / wordsPerMinute.intValue();

                    if (minutes > 0.0f) {
                        int ceil = (int) Math.ceil((double) minutes);

                        if (builder == null) {
                            builder = new StringBuilder();
                        }
                        // Tests for emptiness rather than null, so a builder holding only an empty
                        // category still gets no leading separator.
                        if (!builder.toString().isEmpty()) {
                            builder.append(" - ");
                        }

                        builder.append(ceil);
                        builder.append(" min Lesedauer");
                    }
                }
            }
        }

        return builder;
    }

    /**
     * Prefixes the device's Settings.Secure ANDROID_ID with "newsapp_"; a null lookup result
     * becomes "newsapp_null" through string concatenation. Needs App.instance to be set.
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceId() {
        return "newsapp_" + Settings.Secure.getString(App.instance.getApplicationContext().getContentResolver(), "android_id");
    }

    /**
     * Adds, in depth-first pre-order, every ressort whose id is "ticker" or whose url is
     * non-empty, and always descends into children whether or not the parent was added. Every id
     * must be non-null, and so must the url of any non-ticker ressort.
     */
    public static void collectVisibleRessorts(ArrayList arrayList, List<ConfigMenuRessort> list) {
        for (ConfigMenuRessort next : list) {
            String id = next.id;

            if (id.equals("ticker") || !next.url.isEmpty()) {
                arrayList.add(next);
            }

            List<ConfigMenuRessort> children = next.children;
            if (children != null) {
                collectVisibleRessorts(arrayList, children);
            }
        }
    }

    /**
     * Returns "" when Froomle is disabled or consent is missing, when the ressort is null, or when
     * its first froomle entry is null or has no list name. Only the first entry is read; with list
     * name "top" the result is "list_name=top" as a query part and "top" otherwise.
     */
    public static String getFroomleListParam(ConfigMenuRessort configMenuRessort, boolean asQueryParam) {
        ApiRessortFroomleEntry apiRessortFroomleEntry;
        String list_name;
        if (!isFroomleConsentGiven()) {
            return "";
        }
        if (configMenuRessort != null) {
            List<ApiRessortFroomleEntry> list = configMenuRessort.froomle;
            if (list != null && !list.isEmpty() && (apiRessortFroomleEntry = configMenuRessort.froomle.get(0)) != null && (list_name = apiRessortFroomleEntry.getList_name()) != null && !list_name.isEmpty()) {
                return asQueryParam ? "list_name=".concat(list_name) : list_name;
            }
        }
        return "";
    }

    /**
     * Reports used heap and maximum heap in whole mebibytes of 1048576 bytes, truncated by integer
     * division. For example, 50331648 bytes used and a 268435456-byte limit give "48 / 256".
     */
    public static String getMemoryUsage() {
        Runtime runtime = Runtime.getRuntime();

        return ((runtime.totalMemory() - runtime.freeMemory()) / 1048576) + " / " + (runtime.maxMemory() / 1048576);
    }

    /**
     * Builds the query in a fixed order. localbox comes first, when config.localBoxHome is set and
     * an edition id is selected. alternatehome follows, when both UrlUtils.alternateHomeEnabled
     * and ArticleReadStatus.isAlternateHome() hold, then the Froomle part and device_id. Edition
     * "42", alternate home on and froomleParam "list_name=top" give
     * "?localbox=42&alternatehome=true&list_name=top&device_id=newsapp_…".
     */
    public static String buildQueryParams(Config config, ArticleReadStatus articleReadStatus, String froomleParam) {
        String localBoxParam;
        String alternateHomeParam = "";
        StringBuilder params = new StringBuilder();

        if (config.localBoxHome) {
            // Dereferencing the argument throws NullPointerException when it is null, even though
            // the edition id comes from a static method.
            articleReadStatus.getClass();
            String localBoxIdToFilterBy = ArticleReadStatus.getLocalEditionId();

            if (!localBoxIdToFilterBy.isEmpty()) {
                localBoxParam = "localbox=".concat(localBoxIdToFilterBy);
            } else {
                localBoxParam = "";
            }
        } else {
            localBoxParam = "";
        }
        appendParam(params, localBoxParam);

        if (UrlUtils.alternateHomeEnabled) {
            articleReadStatus.getClass();
            if (ArticleReadStatus.isAlternateHome()) {
                alternateHomeParam = "alternatehome=true";
            }
        }
        appendParam(params, alternateHomeParam);

        // device_id is added only together with a non-empty Froomle part. Both values are appended
        // as given, without URL encoding.
        if (froomleParam != null && !froomleParam.isEmpty()) {
            appendParam(params, froomleParam);
            appendParam(params, "device_id=" + getDeviceId());
        }
        // The '?' is prefixed last and only when some part was added, so a request with no parts
        // gets "" and the URL stays unchanged.
        if (params.length() > 0) {
            params.insert(0, '?');
        }
        return params.toString();
    }

    /**
     * Adds a non-empty "key=value" part, joined to earlier parts with '&'; an empty part adds
     * nothing.
     */
    private static void appendParam(StringBuilder params, String param) {
        if (param == null || param.isEmpty()) {
            return;
        }
        if (params.length() > 0) {
            params.append('&');
        }
        params.append(param);
    }

    /**
     * Builds a German-labelled, newline-separated report covering date, device, OS, app build,
     * heap usage, selected local edition title and push setting. It goes on with the ElroNex
     * subscription id, login details when logged in, playlist id, device id and whether the
     * application objects exist.
     */
    public static String buildDebugInfo(Config config, ArticleReadStatus articleReadStatus, SharedPreferencesModule sharedPreferencesModule) {
        StringBuffer stringBuffer = new StringBuffer();
        long currentTimeMillis = System.currentTimeMillis();
        // Day-first German pattern, applied in the default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy, HH:mm", Locale.GERMANY);
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(currentTimeMillis);
        stringBuffer.append("Datum: " + simpleDateFormat.format(instance.getTime()));
        stringBuffer.append("\n");
        stringBuffer.append("Gerät: " + Build.MANUFACTURER + " " + Build.MODEL);
        stringBuffer.append("\n");
        stringBuffer.append("OS-Version: " + Build.VERSION.RELEASE + ", API " + Build.VERSION.SDK_INT);
        stringBuffer.append("\nLetztes APK-Update: 27.05.2025, 15:59\nAPK-Version: 4.6.3, Code 1149\n");
        stringBuffer.append("Speicherbelegung: " + getMemoryUsage() + " MB");
        stringBuffer.append("\n");
        articleReadStatus.getClass();
        ConfigLocalEdition findLocalEdition = findLocalEdition(config, ArticleReadStatus.getLocalEditionId());
        stringBuffer.append("Lokaltitel: " + (findLocalEdition != null ? findLocalEdition.title : "null"));
        stringBuffer.append("\n");
        stringBuffer.append("Push-Status: ".concat(sharedPreferencesModule.getBooleanSynchronously("pushEnabled_key", Boolean.FALSE).booleanValue() ? "aktiviert" : "deaktiviert"));
        stringBuffer.append("\n");
        stringBuffer.append("Subscription Id: " + ElroNex.getInstance(App.instance.getApplicationContext()).getSubscriptionId(App.instance.getApplicationContext()));
        stringBuffer.append("\n");
        if (AuthService.UserSessionStore.isLoggedIn()) {
            // The session store's keyNotFound marker is printed as an empty value, here and for
            // the token and user id below.
            stringBuffer.append("User-Email: ".concat(AuthService.UserSessionStore.getEmail().equals("shared.preferences.keyNotFound") ? "" : AuthService.UserSessionStore.getEmail()));
            stringBuffer.append("\n");
            stringBuffer.append("User-Access-Token: ".concat(AuthService.UserSessionStore.getAccessToken().equals("shared.preferences.keyNotFound") ? "" : AuthService.UserSessionStore.getAccessToken()));
            stringBuffer.append("\n");
            stringBuffer.append("User-Id: ".concat(AuthService.UserSessionStore.getUserId().equals("shared.preferences.keyNotFound") ? "" : AuthService.UserSessionStore.getUserId()));
            stringBuffer.append("\n");
        }
        // Prints "null" when no playlist id is stored.
        stringBuffer.append("Playlist-ID: " + sharedPreferencesModule.getStringSynchronously("audio_playlist_id", null));
        stringBuffer.append("\n");
        stringBuffer.append("Device-ID: " + getDeviceId());
        stringBuffer.append("\n");
        stringBuffer.append("App-Obj vorhanden: " + (App.instance != null));
        stringBuffer.append("\n");
        if (App.instance != null) {
            boolean hasAppComponent = false;
            if (App.instance.applicationComponent != null) {
                hasAppComponent = true;
            }
            stringBuffer.append("AppComponent-Obj vorhanden: ".concat(String.valueOf(hasAppComponent)));
            stringBuffer.append("\n");
        }
        if (App.instance != null) {
            stringBuffer.append("inapp: " + (App.instance.applicationComponent.getBillingHelper().isUserSubscriber() ? App.instance.applicationComponent.getBillingHelper().getLastSubscriptionId() : ""));
            stringBuffer.append("\n");
        }
        // Ends with a blank line and a marker only when the live test config preference is true;
        // otherwise nothing is appended.
        stringBuffer.append(sharedPreferencesModule.getBooleanSynchronously("use_live_test_config", Boolean.FALSE).booleanValue() ? "\n>> Debug config enabled" : "");
        return stringBuffer.toString();
    }

    /**
     * True only when UrlUtils.froomleEnabled is set and the is_froomle_consent_given preference is
     * true. The preferences are read through App.instance, so the application component must
     * already exist.
     */
    public static boolean isFroomleConsentGiven() {
        SharedPreferencesModule sharedPreferencesModule = App.instance.getApplicationComponent().getSharedPreferencesModule();
        if (!UrlUtils.froomleEnabled || !sharedPreferencesModule.getBooleanSynchronously("is_froomle_consent_given")) {
            return false;
        }
        return true;
    }

    /**
     * Returns null when the tempC1UserId preference has not been stored.
     */
    public static String getTempUserId(SharedPreferencesModule sharedPreferencesModule) {
        return sharedPreferencesModule.getStringSynchronously("tempC1UserId", null);
    }

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.isEmpty();
    }

    /**
     * Produces "?", config.tickerParam and "=", followed by the quick-menu ressort ids joined with
     * the URL-encoded comma "%2C". The id "ticker" is skipped, "lokales" is replaced by the
     * selected local edition id, and any id not found in config.menuRessorts is dropped. Froomle,
     * access_token and widget_id parts follow, each after '&'. For quick menu ticker, lokales,
     * sport with edition "lk7" and tickerParam "ids", all found, the query starts
     * "?ids=lk7%2Csport".
     */
    public static String buildTickerUrlParams(Config config, ArticleReadStatus articleReadStatus, String froomleParam, String accessToken, String widgetId) {
        String separator;
        StringBuilder builder = new StringBuilder();
        try {
            separator = URLEncoder.encode(",", "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            separator = "";
        }
        builder.append('?');
        builder.append(config.tickerParam);
        builder.append('=');
        articleReadStatus.getClass();
        List<String> localRessortIds = ArticleReadStatus.getQuickMenuRessortIds();
        ConfigMenuRessort findRessortById;
        for (String next : localRessortIds) {
            if (!next.contentEquals("ticker")) {
                // The generic local section stands for the currently selected local edition
                if (next.contentEquals("lokales")) {
                    next = ArticleReadStatus.getLocalEditionId();
                    findRessortById = findRessortById(next, config.menuRessorts);
                } else {
                    findRessortById = findRessortById(next, config.menuRessorts);
                }
                if (findRessortById != null) {
                    builder.append(next);
                    builder.append(separator);
                }
            }
        }

        // Removes the single trailing separator left by the loop; when no id matched, the text
        // ends with "=".
        if (builder.toString().endsWith(separator)) {
            builder.replace(builder.length() - separator.length(), builder.length(), "");
        }

        // A null froomleParam means the Froomle part is derived from the ticker ressort's own
        // entry, and only when "ticker" is in the quick menu. An empty string adds no Froomle
        // part, and any other value is used as given, always followed by device_id.
        if (froomleParam == null) {
            for (String ressortId : localRessortIds) {
                if (ressortId.contentEquals("ticker")) {
                    String froomleListParam = getFroomleListParam(findRessortById(ressortId, config.menuRessorts), true);
                    if (!froomleListParam.isEmpty()) {
                        builder.append("&");
                        builder.append(froomleListParam);
                        builder.append("&device_id=");
                        builder.append(getDeviceId());
                    }
                }
            }
        } else if (!froomleParam.isEmpty()) {
            builder.append("&");
            builder.append(froomleParam);
            builder.append("&device_id=");
            builder.append(getDeviceId());
        }

        if (accessToken != null && !accessToken.isEmpty()) {
            builder.append("&");
            builder.append("access_token=");
            builder.append(accessToken);
        }
        if (widgetId != null && !widgetId.isEmpty()) {
            builder.append("&");
            builder.append("widget_id=");
            builder.append(widgetId);
        }
        return builder.toString();
    }

    /** Returns the stored playlist id or creates one from the prefix, fixed hex codes and the current time. */
    public static String getOrCreatePlaylistId(String prefix, SharedPreferencesModule sharedPreferencesModule) {
        // A stored id is returned whatever the prefix, so once created the id stays the same
        // across calls. A null prefix with nothing stored returns null and stores nothing. A new
        // id has the form prefix-hex-hex-hex, where the last part is the current epoch
        // milliseconds in hex, and it is stored before being returned.
        String synchronously = sharedPreferencesModule.getStringSynchronously("audio_playlist_id", null);
        if (synchronously != null) {
            return synchronously;
        }

        if (prefix == null) {
            return null;
        }

        String concat = new StringBuilder().append(prefix).append("-").append(Long.toHexString(101)).append("-").append(Long.toHexString(1149)).append("-").append(Long.toHexString(new Date().getTime())).toString();
        sharedPreferencesModule.putStringSynchronously("audio_playlist_id", concat);
        return concat;
    }

    /**
     * Looks up the navigation item view with id 3 and removes its child with id
     * badge_frame_layout, when both exist. Exceptions are logged and swallowed.
     */
    public static void removeBadge(BottomNavigationView bottomNavigationView) {
        try {
            BottomNavigationItemView findViewById = bottomNavigationView.findViewById(3);
            if (findViewById != null) {
                FrameLayout frameLayout = (FrameLayout) findViewById.findViewById(R.id.badge_frame_layout);
                if (frameLayout != null) {
                    findViewById.removeView(frameLayout);
                }
            }
        } catch (Exception e) {
            Logger.logError(e);
        }
    }

    /**
     * The log line is written before the non-fatal exception is recorded so that it accompanies
     * that report. The Throwable carries only message and the calling stack, and failures inside
     * Crashlytics are logged locally, not rethrown.
     */
    public static void logCrash(String message, String logMessage) {
        try {
            FirebaseCrashlytics instance = FirebaseCrashlytics.getInstance();
            instance.log(logMessage);
            instance.recordException(new Throwable(message));
        } catch (Exception e) {
            Logger.logError(e);
        }
    }

    /**
     * Calls removeBadge first, then inflates layout_news_badge detached, sets its text and adds it
     * to item 3. The badge is added only when item 3 and badge_text_view both exist, and
     * exceptions are logged and swallowed.
     */
    public static void showNewsBadge(App app, BottomNavigationView bottomNavigationView, String text) {
        try {
            removeBadge(bottomNavigationView);
            ViewGroup findViewById = (BottomNavigationItemView) bottomNavigationView.findViewById(3);
            if (findViewById != null) {
                View inflate = LayoutInflater.from(app).inflate(R.layout.layout_news_badge, bottomNavigationView, false);
                if (inflate != null) {
                    TextView textView = (TextView) inflate.findViewById(R.id.badge_text_view);
                    if (textView != null) {
                        textView.setText(text);
                        findViewById.addView(inflate);
                    }
                }
            }
        } catch (Exception e) {
            Logger.logError(e);
        }
    }
}
