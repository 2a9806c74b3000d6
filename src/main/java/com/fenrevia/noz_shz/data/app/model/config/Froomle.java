package com.fenrevia.noz_shz.data.app.model.config;

/**
 * The Froomle recommendation tracking: events are posted to eventUrl.
 */
public class Froomle {
    public boolean active;
    public String eventUrl;
}
