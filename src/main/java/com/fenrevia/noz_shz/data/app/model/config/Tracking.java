/*
 * Tracking section of Config: lists of SnowPlow, Froomle, SmartLook and screen entries plus c1
 * settings. c1Active is boxed, so it is null when absent.
 */
package com.fenrevia.noz_shz.data.app.model.config;

import java.util.List;

public class Tracking {
    public List<SnowPlow> snowplow;
    public List<Froomle> froomle;
    public String googleAnalyticsTrackingId;
    public String firebaseAnalyticsTrackingId;
    public List<SmartLookConfig> smartlook;
    public Boolean c1Active;
    public String c1ApiBaseUrl;
    public String c1CipBaseUrl;
    public String c1ServiceId;
    public String c1Store;

    public List<TrackingScreen> screen1;


}
