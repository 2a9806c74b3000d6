package com.fenrevia.noz_shz.data.app.model.config;

/**
 * A tip shown as a list item or banner: headline hdl, text, and an optional link (lnkText,
 * lnkAndroid).
 */
public class ConfigToolTip {
    /**
     * Which tip this is: "myNews", "update", "articleSwipe", "quickNavi", "audioPlayer".
     */
    public String id;
    /**
     * For the update tip: the app version code the hint is for.
     */
    public String versionAndroid;
    public String hdl;
    public String text;
    public String lnkText;
    public String lnkAndroid;
}
