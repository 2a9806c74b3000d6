/*
 * Builds the URL of a flag image for a language code. The code is mapped to a country code where
 * the two differ, and otherwise used as it is. The result is placed under the static/flags folder
 * of the OmniaUtils.getARCRoot() root, with a .png suffix.
 */
package tv.calbeto.android.play.control;

import java.util.HashMap;
import java.util.Map;

import tv.calbeto.android.play.util.OmniaUtils;

public class FlagUrlProvider {

    /**
     * Keys are language codes and values are the country codes used in flag file names. The map is
     * filled once in the static block and only read afterwards.
     */
    private final static Map<String, String> languageFlagMap = new HashMap<>();

    static {
        languageFlagMap.put("en", "gb");
        languageFlagMap.put("ja", "jp");
        languageFlagMap.put("zh", "cn");
        languageFlagMap.put("ko", "kr");
        languageFlagMap.put("el", "gr");
        languageFlagMap.put("ar", "ae");
        languageFlagMap.put("sv", "se");
        languageFlagMap.put("tl", "ph");
        languageFlagMap.put("he", "il");
        languageFlagMap.put("da", "dk");
        languageFlagMap.put("hi", "in");
        languageFlagMap.put("cs", "cz");
        languageFlagMap.put("ga", "ie");
        languageFlagMap.put("kk", "kz");
        languageFlagMap.put("vi", "vn");
        languageFlagMap.put("sr", "rs");
        languageFlagMap.put("bs", "ba");
        languageFlagMap.put("uk", "ua");
    }

    public static String getUrl(String language) {
        // For example, "ja" gives root + "static/flags/jp.png", while "fr", which has no entry,
        // gives root + "static/flags/fr.png".
        return OmniaUtils.getARCRoot() + "static/flags/" + getLanguageURLPath(language) + FLAG_FORMAT;
    }

    private static final String FLAG_FORMAT = ".png";

    private FlagUrlProvider() {
    }

    private static String getLanguageURLPath(String language) {
        String icon = languageFlagMap.get(language);
        if (icon != null) {
            return icon;
        }
        // Unmapped codes pass through unchanged. A null language also comes back as null, which
        // the concatenation in getUrl turns into the text "null".
        return language;
    }

}
