/*
 * Builds the base URLs for three hosts, switching them to plain http when SSL is turned off in the
 * global network settings, and tells whether a domain id is the OMNIA domain. Each call reads the
 * setting afresh, so a change takes effect on the next URL built.
 */
package tv.calbeto.android.play.util;

import tv.calbeto.android.play.logic.GlobalPlayerSettings;

public class OmniaUtils {

    private static final int OMNIA_DOMAIN = 103;

    private static final String ARC_ROOT = "https://arc.streamhost.example/";
    private static final String ASSET_ROOT = "https://assets.streamhost.example/";
    private static final String DOWNLOAD_ROOT = "https://download.streamhost.example/";

    public static boolean domainIsOMNIA(String strDomain) {
        boolean retVal = false;

        if (strDomain != null) {
            // A non-numeric domain string throws NumberFormatException; null returns false.
            retVal = Integer.parseInt(strDomain) == OMNIA_DOMAIN;
        }

        return retVal;
    }

    public static String buildDownloadRoot(final String strFolder1, final String strFolder2, final String strFolder3, final String strSrcFileName) {
        // The parts are joined with no separators, so the folders must carry their own slashes.
        return getDownloadRoot() + strFolder1 + strFolder2 + strFolder3 + strSrcFileName;
    }

    public static String getARCRoot() {
        return getURL(ARC_ROOT);
    }

    public static String getAssetRoot() { return getURL(ASSET_ROOT); }

    public static String getDownloadRoot() {
        return getURL(DOWNLOAD_ROOT);
    }

    private static String getURL(final String strURL) {
        String tmpURL;

        if (!GlobalPlayerSettings.getInstance().networkSettings.useSSL) {
            tmpURL = strURL.replace("https:", "http:");
        } else {
            tmpURL = strURL;
        }
        return tmpURL;
    }
}
