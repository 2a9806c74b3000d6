package com.fenrevia.noz_shz.data.app.model.config;

import java.util.List;

/**
 * An entry of the settings part of the menu (push, teaserSize, quickMenu, ...), with the headline
 * and text its settings screen shows.
 */
public class ConfigMenuSetting {
    public String id;
    public String title;
    public String url;
    public String trackingName;
    /**
     * Icon-font code shown in front of the entry.
     */
    public String icon;
    public String headline;
    public String txt;
    public List<ConfigMenuSetting> children;
}
