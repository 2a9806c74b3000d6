package com.fenrevia.noz_shz.data.app.model.config;

import java.util.List;

/**
 * One local edition. Its id is also the id of the local menu ressort; pushChannel is the push
 * topic of the edition, appId the e-paper app that shows it.
 */
public class ConfigLocalEdition {
    public String id;
    public String title;
    public String url;
    public String pushChannel;
    public String appId;
    public String epaperCover;
    /**
     * The edition's publication key, sent as ads targeting.
     */
    public String pva;
    public List<ConfigLocalEdition> children;
}
