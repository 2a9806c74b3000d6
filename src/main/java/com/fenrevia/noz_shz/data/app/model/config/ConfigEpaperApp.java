package com.fenrevia.noz_shz.data.app.model.config;

/**
 * One e-paper app, opened through its Android deep link.
 */
public class ConfigEpaperApp {
    public String id;
    public String deeplinkAndroid;
}
