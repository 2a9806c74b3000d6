package com.fenrevia.noz_shz.data.app.model.config;

/**
 * Texts for one tracking screen (same keys as ApiTrackingScreen). Any absent key stays null.
 */
public class TrackingScreen {
    public String h1;
    public String txt1;
    public String txt2;
    public String btn1;
    public String lnk1;
}
